package app.playback;

import app.continuation.Continuation2;

import app.data.AppConfig;

import app.locks.SyncGate;

import app.suspend.ContinuationBase;

/**
 * Keeps the gate and config for ContentLoader.refreshState across suspension.
 */
public final class RefreshStateContinuation extends ContinuationBase {
    public Object pendingValue;
    public SyncGate flow;
    public AppConfig holder;
    public Object resumeResult;
    public int stateBits;
    public final ContentLoader owner;

    public RefreshStateContinuation(ContentLoader owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // The sign bit marks the call below as a resumption.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.refreshState(this);
    }
}
