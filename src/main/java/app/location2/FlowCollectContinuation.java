/*
 * Resumption frame for an EmittingCollector's emit. On completion it stores the result, sets the
 * resume flag on its label and re-enters emit with itself as the frame.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import flow.EmittingCollector;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {
    public int label;
    public final EmittingCollector collector;
    public Object result;

    public FlowCollectContinuation(EmittingCollector collector, Continuation continuation2) {
        super(continuation2);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
