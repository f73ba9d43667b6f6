package app.radio;

import coroutine.Continuation2;
import continuation.ContinuationBase;

/**
 * Suspended state for RepositoryImpl.fetchBatch. It carries only the label and the result.
 */
public final class FetchContinuation extends ContinuationBase {
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public FetchContinuation(RepositoryImpl repositoryRef, Continuation2 continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of resumeState and re-enters fetchBatch with this frame.
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.fetchBatch(this);
    }

    public Object result;
}
