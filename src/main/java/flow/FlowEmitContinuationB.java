/*
 * Resume frame for ModeCollector.emit. It stores the value it is resumed with in result, sets the
 * top bit of coroutineState to mark a resumption, and calls emit again with this frame and a null
 * value.
 */
package flow;

import stream.ModeCollector;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuationB extends ContinuationImpl {
    public final ModeCollector collector;

    public Object result;
    public int coroutineState;


    public FlowEmitContinuationB(ModeCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.coroutineState |= Integer.MIN_VALUE;
        return  this.collector.emit(null, this);
    }

}
