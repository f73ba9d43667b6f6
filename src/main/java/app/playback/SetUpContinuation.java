package app.playback;

import android.content.Context;

import app.ads5.AdSettings;

import app.continuation.Continuation2;

import app.locks.SyncState;

import app.services.ComponentFactory;

import app.suspend.ContinuationBase;

/**
 * Keeps context, consent form, sync state and two flags for AdSettings.setUp between suspensions.
 */
public final class SetUpContinuation extends ContinuationBase {
    public Context context;
    public ComponentFactory consentForm;
    public SyncState flow;
    public boolean flagA;
    public boolean flagB;
    public Object resumeResult;
    public int stateBits;
    public final AdSettings owner;

    public SetUpContinuation(AdSettings owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // The sign bit marks the call below as a resumption of setUp rather than a fresh start.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.setUp(null, false, null, this);
    }
}
