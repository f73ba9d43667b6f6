package app.radio;

import app.config.ConfigKey;
import coroutine.Continuation2;
import continuation.ContinuationBase;

/**
 * Suspended state for RepositoryImpl.updateConfig. It keeps the ConfigKey across suspension.
 */
public final class UpdateContinuation extends ContinuationBase {
    public RepositoryImpl repository;
    public ConfigKey config;
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public UpdateContinuation(RepositoryImpl repositoryRef, Continuation2 continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags re-entry through the sign bit and keeps the low bits. It calls updateConfig again
        // with a null placeholder.
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.updateConfig(null, this);
    }

    public Object result;
}
