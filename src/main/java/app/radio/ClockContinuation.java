/*
 * Continuation tied to a RadioJobScheduler. Each resumption saves the result, flags resumeState by
 * setting its top bit and calls scheduleRadioJob(0L, this). clockHolder, timeStore and elapsed are
 * public fields that this class never writes.
 */
package app.radio;

import app.ads2.SessionBridge;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClockContinuation extends ContinuationImpl {
    public RadioJobScheduler clockHolder;
    public SessionBridge timeStore;
    public long elapsed;
    public int resumeState;
    public final RadioJobScheduler clockRef;

    public ClockContinuation(RadioJobScheduler clockRef, Continuation continuation) { super(continuation);
        this.clockRef = clockRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.clockRef.scheduleRadioJob(0L, this);
    }

    public Object result;
}
