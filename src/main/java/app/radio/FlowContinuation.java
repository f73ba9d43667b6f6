/*
 * Continuation for StationRepository.fetchWithTimeout. Resuming stores the result, marks
 * resumeState with its sign bit and calls fetchWithTimeout(false, this), always passing false as
 * the first argument.
 */
package app.radio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public Object result;
    public int resumeState;
    public final StationRepository flow;

    public FlowContinuation(StationRepository flow, Continuation continuation) { super(continuation);
        this.flow = flow; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.flow.fetchWithTimeout(false, this);
    }
}
