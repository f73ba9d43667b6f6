package app.radio;

import coroutine.Continuation2;
import continuation.ContinuationBase;

/**
 * Suspended state for RepositoryImpl.refreshAll. It carries no locals beyond the label and the
 * result.
 */
public final class PollContinuation extends ContinuationBase {
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public PollContinuation(RepositoryImpl repositoryRef, Continuation2 continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of the label and re-enters refreshAll with this frame.
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.refreshAll(this);
    }

    public Object result;
}
