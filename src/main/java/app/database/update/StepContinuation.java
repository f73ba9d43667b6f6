package app.database.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend frame for SyncRepository.getNearbyItems. It keeps a repository cursor, timeMs and the
 * resume label, and it re-enters getNearbyItems with itself when resumed so the lookup continues
 * from the saved step.
 */
public final class StepContinuation extends ContinuationImpl {
    public long timeMs;
    public final SyncRepository owner;
    public SyncRepository cursor;
    public Object result;
    public int label;

    public StepContinuation(SyncRepository source, Continuation continuation) {
        super(continuation);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object lastResult) {
        this.result = lastResult;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;

        return owner.getNearbyItems(0L, this);
    }
}
