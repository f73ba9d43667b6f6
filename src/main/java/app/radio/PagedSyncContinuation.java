/*
 * Continuation for RepositoryImpl.pagedSync, which takes six numbers, two references and a
 * continuation. Resuming saves the result, sets the top bit of resumeState and calls pagedSync
 * with zeros, nulls and itself.
 */
package app.radio;

import app.cellinfo.CellInfoLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;

public final class PagedSyncContinuation extends ContinuationImpl {
    public long startTime;
    public ArrayList pages;
    public ArrayList items;
    public CellInfoLambda pageRef;
    public long timestamp, endTime, elapsed;
    public int pageIndex, pageCount;
    public int resumeState;

    public PagedSyncContinuation(RepositoryImpl repositoryRef, Continuation continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.pagedSync(0L, 0, 0L, 0, 0L, 0L, null, null, this);
    }

    /**
     * result receives each resumed value; result2 is never set in this class.
     */
    public Object result, result2;
    public final RepositoryImpl repositoryRef;
}
