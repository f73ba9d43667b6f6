/*
 * Resumes RepositoryImpl.loadCache with two null arguments and itself, after saving the incoming
 * result and setting the sign bit of resumeState. repository, pageRef and cacheEntry are public
 * fields that this class never writes.
 */
package app.radio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import option.IndexedBase;
import base.BaseService;

public final class RepositoryJContinuation extends ContinuationImpl {
    public RepositoryImpl repository;
    public BaseService pageRef;
    public IndexedBase cacheEntry;
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public RepositoryJContinuation(RepositoryImpl repositoryRef, Continuation continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.loadCache(null, null, this);
    }

    public Object result;
}
