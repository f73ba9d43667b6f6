/*
 * Suspension state for AdSettings.refresh, saving one value between suspensions and calling
 * refresh again when resumed.
 */
package app.playback;

import app.ads5.AdSettings;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public Object savedValue;
    public Object resumeResult;
    public int stateBits;
    public final AdSettings owner;

    public RefreshContinuation(AdSettings owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // The sign bit of stateBits marks a resumption, so refresh restores its state from here
        // rather than from the null argument.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.refresh(null, this);
    }
}
