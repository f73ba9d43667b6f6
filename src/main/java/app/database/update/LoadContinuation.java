package app.database.update;

import kotlinx.coroutines.sync.Mutex;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

/**
 * Suspend frame for SyncRepository.groupByKeys. Across each suspension it saves the start time,
 * the block to run, the track list and the Mutex being held. When resumed, it re-enters
 * groupByKeys with itself so grouping continues from the saved label.
 */
public final class LoadContinuation extends ContinuationImpl {
    public long startTime;
    public final SyncRepository owner;
    public SyncRepository source;
    public Function1 block;
    public List tracks;
    public Mutex flow;
    public Object result;
    public int label;

    public LoadContinuation(SyncRepository source, Continuation continuation) {
        super(continuation);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object lastResult) {
        this.result = lastResult;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;

        return owner.groupByKeys(null, 0L, null, this);
    }
}
