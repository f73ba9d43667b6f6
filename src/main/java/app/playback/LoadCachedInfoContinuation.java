package app.playback;

import app.continuation.Continuation2;

import app.crypto.KeyHolder;

import app.suspend.ContinuationBase;

/**
 * Keeps the key holder for ContentLoader.loadCachedInfo while it is suspended.
 */
public final class LoadCachedInfoContinuation extends ContinuationBase {
    public KeyHolder keyHolder;
    public Object resumeResult;
    public int stateBits;
    public final ContentLoader owner;

    public LoadCachedInfoContinuation(ContentLoader owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // The sign bit marks the call below as a resumption.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.loadCachedInfo(null, null, this);
    }
}
