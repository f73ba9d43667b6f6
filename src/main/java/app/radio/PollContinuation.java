/*
 * Resumes RepositoryImpl.refreshAll. invokeSuspend keeps the incoming result and ORs
 * Integer.MIN_VALUE into resumeState, so 0 becomes -2147483648. It then calls refreshAll with this
 * continuation as its only argument.
 */
package app.radio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PollContinuation extends ContinuationImpl {
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public PollContinuation(RepositoryImpl repositoryRef, Continuation continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.refreshAll(this);
    }

    public Object result;
}
