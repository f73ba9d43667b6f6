package app.database.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend frame for SyncRepository.loadSingle. It keeps only the resumed result and the label, and
 * it re-enters loadSingle with itself so the load continues from the saved step.
 */
public final class OutcomeContinuation extends ContinuationImpl {
    public final SyncRepository owner;
    public Object result;
    public int label;

    public OutcomeContinuation(SyncRepository source, Continuation continuation) {
        super(continuation);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object lastResult) {
        this.result = lastResult;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;

        return owner.loadSingle(null, 0L, this);
    }
}
