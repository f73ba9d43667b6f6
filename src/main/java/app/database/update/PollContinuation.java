package app.database.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend frame for SyncRepository.hasPendingSync. It keeps the repository, timeMs and the resume
 * label, and it re-enters hasPendingSync with itself when resumed so the check continues from the
 * saved step.
 */
public final class PollContinuation extends ContinuationImpl {
    public final SyncRepository owner;
    public SyncRepository source;
    public Object result;
    public long timeMs;
    public int label;

    public PollContinuation(SyncRepository source, Continuation continuation) {
        super(continuation);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object lastResult) {
        this.result = lastResult;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;

        return owner.hasPendingSync(0L, this);
    }
}
