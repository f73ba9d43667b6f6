/*
 * Suspension state for ContentLoader.startup; resuming calls startup again with this object as its
 * continuation.
 */
package app.playback;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartupContinuation extends ContinuationImpl {
    public ContentLoader app;
    public Object resumeResult;
    public int stateBits;
    public final ContentLoader owner;

    public StartupContinuation(ContentLoader owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // The sign bit of stateBits marks this call as continuing a suspended startup.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.startup(this);
    }
}
