package app.radio;

import coroutine.Continuation2;
import continuation.ContinuationBase;
import settings.SettingsStore;

/**
 * Suspended state for RepositoryImpl.refreshCache. It keeps the SettingsStore across suspension.
 */
public final class RefreshContinuation extends ContinuationBase {
    public SettingsStore cache;
    public RepositoryImpl repository;
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public RefreshContinuation(RepositoryImpl repositoryRef, Continuation2 continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of resumeState. It re-enters refreshCache with 0L as a placeholder and
        // this frame.
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.refreshCache(0L, this);
    }

    public Object result;
}
