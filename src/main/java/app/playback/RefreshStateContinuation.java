/*
 * Suspension state for ContentLoader.refreshState that keeps a pending value, a SyncGate and an
 * AppConfig between suspensions. Resuming re-enters refreshState with this object.
 */
package app.playback;

import kotlin.coroutines.Continuation;

import app.data.AppConfig;

import app.locks.SyncGate;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshStateContinuation extends ContinuationImpl {
    public Object pendingValue;
    public SyncGate flow;
    public AppConfig holder;
    public Object resumeResult;
    public int stateBits;
    public final ContentLoader owner;

    public RefreshStateContinuation(ContentLoader owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // The sign bit of stateBits tells refreshState that this call continues a suspended run.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.refreshState(this);
    }
}
