/*
 * Keeps the paused state of TransformingCollector.emit. Resuming stores the result in L$0, sets
 * the sign bit of label and calls emit again with this frame.
 */
package app.ads.refresh;

import flows.TransformingCollector;
import flows.ValueCollector;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class FlowCollectContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    /**
     * Extra slot that holds a ValueCollector together with this frame.
     */
    public ValueCollector collector;
    public final TransformingCollector this$0;

    public FlowCollectContinuation(TransformingCollector $outer, Continuation $completion) {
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
