/*
 * A second paused-state frame for ForwardingCollector.emit. Resuming stores the result in L$0,
 * marks label with its sign bit and re-enters emit with this same frame.
 */
package app.ads.refresh;

import flows.ForwardingCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class EmitForwardContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final ForwardingCollector this$0;

    public EmitForwardContinuation(ForwardingCollector $outer, Continuation $completion) {
        super($completion);
        this.this$0 = $outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.L$0 = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
