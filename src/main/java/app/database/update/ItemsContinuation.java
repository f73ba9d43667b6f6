/*
 * Suspend frame for SyncRepository.groupAndMerge. It keeps the item list and timeMs across
 * suspensions along with the resume label, and it re-enters groupAndMerge with itself so merging
 * continues from the saved label.
 */
package app.database.update;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemsContinuation extends ContinuationImpl {
    public final SyncRepository owner;
    public SyncRepository source;
    public List items;
    public long timeMs;
    public int label;
    public Object result;

    public ItemsContinuation(SyncRepository source, Continuation continuation) {
        super(continuation);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object lastResult) {
        this.result = lastResult;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;

        return owner.groupAndMerge(null, 0L, this);
    }
}
