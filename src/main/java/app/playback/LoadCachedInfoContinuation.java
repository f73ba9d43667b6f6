/*
 * Suspension state for ContentLoader.loadCachedInfo that keeps a KeyHolder between suspensions and
 * re-enters that method when resumed.
 */
package app.playback;

import kotlin.coroutines.Continuation;

import app.crypto.KeyHolder;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadCachedInfoContinuation extends ContinuationImpl {
    public KeyHolder keyHolder;
    public Object resumeResult;
    public int stateBits;
    public final ContentLoader owner;

    public LoadCachedInfoContinuation(ContentLoader owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // The sign bit of stateBits marks a resumption, so loadCachedInfo uses the state stored
        // here instead of the null arguments.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.loadCachedInfo(null, null, this);
    }
}
