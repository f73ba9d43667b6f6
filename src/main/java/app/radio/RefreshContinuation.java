/*
 * Continuation for RepositoryImpl.refreshCache. On resumption it saves the result, sets the high
 * bit of resumeState while keeping its lower bits, and calls refreshCache(0L, this). The cache and
 * repository fields are not assigned in this class.
 */
package app.radio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import settings.SettingsStore;

public final class RefreshContinuation extends ContinuationImpl {
    public SettingsStore cache;
    public RepositoryImpl repository;
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public RefreshContinuation(RepositoryImpl repositoryRef, Continuation continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.refreshCache(0L, this);
    }

    public Object result;
}
