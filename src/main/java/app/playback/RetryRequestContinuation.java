/*
 * Suspension state for ContentLoader.retryRequest that keeps a ContentLoader reference and two
 * values between suspensions, and re-enters retryRequest when resumed.
 */
package app.playback;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryRequestContinuation extends ContinuationImpl {
    public ContentLoader app;
    public Object firstValue;
    public Object secondValue;
    public Object resumeResult;
    public int stateBits;
    public final ContentLoader owner;

    public RetryRequestContinuation(ContentLoader owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // The sign bit of stateBits tells retryRequest to continue from the state stored here.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.retryRequest(null, this);
    }
}
