package flow;

import stream.ModeCollector;

import continuation.Continuation2;

import suspension.ContinuationBase;

public final class FlowEmitContinuationD extends ContinuationBase {
    public Object result;
    public int coroutineState;
    public final ModeCollector collector;



    public FlowEmitContinuationD(ModeCollector collector, Continuation2 completion) {
        super(completion);
        this.collector = collector;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top state bit and keeps the low bits, then emits null with this object as
        // continuation.
        this.coroutineState |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }

}
