/*
 * Continuation for RepositoryImpl.updateConfig. Resuming stores the result and sets the sign bit
 * of resumeState, so 1 becomes -2147483647, then calls updateConfig(null, this). The repository
 * and config fields are not assigned in this class.
 */
package app.radio;

import app.config.ConfigKey;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateContinuation extends ContinuationImpl {
    public RepositoryImpl repository;
    public ConfigKey config;
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public UpdateContinuation(RepositoryImpl repositoryRef, Continuation continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.updateConfig(null, this);
    }

    public Object result;
}
