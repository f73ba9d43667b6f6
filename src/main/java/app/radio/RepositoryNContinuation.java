/*
 * Continuation for RepositoryImpl.fetchPage, which takes five values and a continuation. Resuming
 * keeps the result, sets the top bit of resumeState and calls fetchPage(null, null, null, false,
 * null, this). savedArg1 to savedArg3 and repository are not written here.
 */
package app.radio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryNContinuation extends ContinuationImpl {
    public RepositoryImpl repository;
    public Object savedArg1, savedArg2, savedArg3;
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public RepositoryNContinuation(RepositoryImpl repositoryRef, Continuation continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.fetchPage(null, null, null, false, null, this);
    }

    public Object result;
}
