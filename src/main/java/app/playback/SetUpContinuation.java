/*
 * Suspension state for AdSettings.setUp that keeps a Context, a ComponentFactory, a SyncState and
 * two booleans between suspensions. Resuming stores the result and calls setUp again with this
 * object.
 */
package app.playback;

import android.content.Context;

import app.ads5.AdSettings;

import kotlin.coroutines.Continuation;

import app.locks.SyncState;

import app.services.ComponentFactory;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetUpContinuation extends ContinuationImpl {
    public Context context;
    public ComponentFactory consentForm;
    public SyncState flow;
    public boolean flagA;
    public boolean flagB;
    public Object resumeResult;
    public int stateBits;
    public final AdSettings owner;

    public SetUpContinuation(AdSettings owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // The sign bit of stateBits marks a resumption, so setUp uses the saved fields rather than
        // the null and false arguments.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.setUp(null, false, null, this);
    }
}
