/*
 * Holds the paused state of ConnectivityCoordinator.getLastLocation. On resume, invokeSuspend
 * stores the result in L$0, sets the sign bit of label and calls getLastLocation again with this
 * frame so the call can carry on.
 */
package app.ads.refresh;

import app.diagnostics.ConnectivityCoordinator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class DelayedCallContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final ConnectivityCoordinator this$0;

    public DelayedCallContinuation(ConnectivityCoordinator $outer, Continuation $completion) {
        super($completion);
        this.this$0 = $outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.L$0 = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getLastLocation(0, 0L, 0L, this);
    }
}
