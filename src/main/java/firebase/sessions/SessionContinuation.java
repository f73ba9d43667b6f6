/*
 * Continuation state for the suspending startSession call: invokeSuspend stores the resumed
 * result, sets the sign bit of kind, and re-enters owner.startSession passing itself as the
 * continuation.
 */
package firebase.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SessionContinuation extends ContinuationImpl {
    public Object context;
    public Object result;
    public int kind;
    public final SessionBackend owner;

    public SessionContinuation(SessionBackend owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.kind |= Integer.MIN_VALUE;
        return this.owner.startSession(null, this);
    }
}
