package app.radio;

import coroutine.Continuation2;
import continuation.ContinuationBase;

/**
 * Suspended state for RepositoryImpl.chainFetch. It holds only the repository and the label.
 */
public final class ChainContinuation extends ContinuationBase {
    public RepositoryImpl repository;
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public ChainContinuation(RepositoryImpl repositoryRef, Continuation2 continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks re-entry in the sign bit and calls chainFetch again with this frame.
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.chainFetch(this);
    }

    public Object result;
}
