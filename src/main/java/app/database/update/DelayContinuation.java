/*
 * Suspend frame for SyncRepository.shouldSync. It holds the repository, locals saved across a
 * suspension such as timeMs and ready, and the resume label, and on resumption it calls shouldSync
 * again with itself so the call continues from the saved label.
 */
package app.database.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelayContinuation extends ContinuationImpl {
    public final SyncRepository owner;
    public SyncRepository source;
    public Object result;
    public long timeMs;
    public int label;
    public boolean ready;

    public DelayContinuation(SyncRepository source, Continuation continuation) {
        super(continuation);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object lastResult) {
        this.result = lastResult;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;

        return owner.shouldSync(0L, this);
    }
}
