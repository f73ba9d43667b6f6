package flow;

import stream.ModeCollector;

import continuation.Continuation2;

import suspension.ContinuationBase;

public final class FlowEmitContinuationF extends ContinuationBase {
    public int coroutineState;
    public final ModeCollector collector;
    public Object result;


    public FlowEmitContinuationF(ModeCollector collector, Continuation2 completion) {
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
