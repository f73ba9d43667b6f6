/*
 * Resumes RepositoryImpl.chainFetch. invokeSuspend records the result, ORs Integer.MIN_VALUE into
 * resumeState so the low bits survive with the top bit set, and re-enters chainFetch with this
 * continuation. The repository field is not assigned here.
 */
package app.radio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChainContinuation extends ContinuationImpl {
    public RepositoryImpl repository;
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public ChainContinuation(RepositoryImpl repositoryRef, Continuation continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.chainFetch(this);
    }

    public Object result;
}
