package app.radio;

import app.ads2.SessionBridge;
import concurrent.Store;
import coroutine.Continuation2;
import continuation.ContinuationBase;

/**
 * Suspended state for SessionBridge.pickRandomInteger. It holds the Store between suspensions.
 */
public final class StoreContinuation extends ContinuationBase {
    public Store store;
    public int resumeState;
    public final SessionBridge storeRef;

    public StoreContinuation(SessionBridge storeRef, Continuation2 continuation) { super(continuation);
        this.storeRef = storeRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit without touching the label bits. It re-enters pickRandomInteger with a
        // null placeholder.
        this.resumeState |= Integer.MIN_VALUE;
        return this.storeRef.pickRandomInteger(null, this);
    }

    public Object result;
}
