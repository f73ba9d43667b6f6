/*
 * Resumption frame for TimedCalls.runTimed. It keeps a block slot, the label and the delivered
 * result, then re-enters runTimed with itself so the timed call resumes where it suspended.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import functions.Callback;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import timing.TimedCalls;

public final class LocationSuspendContinuation extends ContinuationImpl {
    public Callback block;
    public Object result;
    public int label;

    public LocationSuspendContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return TimedCalls.runTimed(null, 0L, null, this);
    }
}
