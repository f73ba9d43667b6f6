package app.playback;

import app.ads5.AdSettings;

import app.continuation.Continuation2;

import app.suspend.ContinuationBase;

/**
 * Keeps refresh state for AdSettings while a refresh call is suspended.
 */
public final class RefreshContinuation extends ContinuationBase {
    public Object savedValue;
    public Object resumeResult;
    public int stateBits;
    public final AdSettings owner;

    public RefreshContinuation(AdSettings owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // The sign bit marks this entry into refresh as a resumption, not a fresh call.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.refresh(null, this);
    }
}
