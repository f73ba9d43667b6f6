/*
 * Continuation owned by a SessionBridge. Resuming records the result, sets the sign bit of
 * resumeState and calls pickRandomInteger(null, this) on that bridge. The store field is public
 * and never written by this class.
 */
package app.radio;

import app.ads2.SessionBridge;
import concurrent.Store;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreContinuation extends ContinuationImpl {
    public Store store;
    public int resumeState;
    public final SessionBridge storeRef;

    public StoreContinuation(SessionBridge storeRef, Continuation continuation) { super(continuation);
        this.storeRef = storeRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.storeRef.pickRandomInteger(null, this);
    }

    public Object result;
}
