/*
 * Keeps the paused state of ConnectivityCoordinator.mapResult. On resume, it stores the result in
 * L$0, sets the sign bit of label and re-enters mapResult with this frame.
 */
package app.ads.refresh;

import app.diagnostics.ConnectivityCoordinator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class PairContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final ConnectivityCoordinator this$0;

    public PairContinuation(ConnectivityCoordinator $outer, Continuation $completion) {
        super($completion);
        this.this$0 = $outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.L$0 = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.mapResult(null, null, this);
    }
}
