/*
 * Continuation for RepositoryImpl.loadBatch. On resumption it stores the incoming result, sets the
 * sign bit of resumeState (state 2 becomes -2147483646) and calls loadBatch again with 0L and
 * itself. items and repository are not set in this class.
 */
package app.radio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;

public final class BatchContinuation extends ContinuationImpl {
    public ArrayList items;
    public RepositoryImpl repository;
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public BatchContinuation(RepositoryImpl repositoryRef, Continuation continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.loadBatch(0L, this);
    }

    public Object result;
}
