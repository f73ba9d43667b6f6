package app.database.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend frame for SyncRepository.isFullySynced. It keeps the flag arrays, the loop index and the
 * state across suspensions, and it re-enters isFullySynced with itself so the check resumes at the
 * saved label.
 */
public final class ListContinuation extends ContinuationImpl {
    public int index;
    public final SyncRepository owner;
    public Boolean[] flags, savedFlags;
    public Object result, state;
    public int label;

    public ListContinuation(SyncRepository source, Continuation continuation) {
        super(continuation);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object lastResult) {
        this.result = lastResult;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;

        return owner.isFullySynced(this);
    }
}
