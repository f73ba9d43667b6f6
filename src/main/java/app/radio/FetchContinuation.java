/*
 * Resumes RepositoryImpl.fetchBatch, which takes only a continuation. invokeSuspend keeps the
 * result, sets bit 31 of resumeState without clearing its other bits, and calls fetchBatch with
 * itself.
 */
package app.radio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public FetchContinuation(RepositoryImpl repositoryRef, Continuation continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.fetchBatch(this);
    }

    public Object result;
}
