package app.location2;

import coroutines.Continuation2;
import flow.EmittingCollector;
import suspension.ContinuationBase;

public final class FlowCollectContinuation extends ContinuationBase {
    public int label;
    public final EmittingCollector collector;
    public Object result;

    public FlowCollectContinuation(EmittingCollector collector, Continuation2 continuation2) {
        super(continuation2);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its lower bits, then re-enters collector.emit with
        // null and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
