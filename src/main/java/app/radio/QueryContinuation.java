/*
 * Continuation behind RepositoryImpl.queryItems. When resumed it records the result, flags
 * resumeState by setting its sign bit and re-enters queryItems(null, null, false, this). The
 * repository, arg1, arg2, flag and items fields are not set in this class.
 */
package app.radio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class QueryContinuation extends ContinuationImpl {
    public RepositoryImpl repository;
    public Object arg1, arg2;
    public boolean flag;
    public List items;
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public QueryContinuation(RepositoryImpl repositoryRef, Continuation continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.queryItems(null, null, false, this);
    }

    public Object result;
}
