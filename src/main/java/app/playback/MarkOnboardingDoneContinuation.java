package app.playback;

import app.continuation.Continuation2;

import app.suspend.ContinuationBase;

/**
 * Keeps state for ContentLoader.markOnboardingDone while it is suspended.
 */
public final class MarkOnboardingDoneContinuation extends ContinuationBase {
    public Object pendingValue;
    public int stateBits;
    public final ContentLoader owner;

    public MarkOnboardingDoneContinuation(ContentLoader owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingValue = obj;
        // The sign bit marks the re-entry as a resume of the suspended call.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.markOnboardingDone(this);
    }
}
