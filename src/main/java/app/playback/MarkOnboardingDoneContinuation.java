/*
 * Suspension state for ContentLoader.markOnboardingDone; resuming calls that method again with
 * this object.
 */
package app.playback;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MarkOnboardingDoneContinuation extends ContinuationImpl {
    public Object pendingValue;
    public int stateBits;
    public final ContentLoader owner;

    public MarkOnboardingDoneContinuation(ContentLoader owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Here the resume result is kept in pendingValue, the only saved slot, and the sign bit
        // marks the call as a resumption.
        this.pendingValue = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return owner.markOnboardingDone(this);
    }
}
