/*
 * Suspension state for ContentLoader.fetchPlaylist. Its fields keep that call's saved values
 * between suspensions, and resuming re-enters fetchPlaylist with this object as the continuation.
 */
package app.playback;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchPlaylistContinuation extends ContinuationImpl {
    public Object pendingValue;
    public Object firstValue;
    public Object secondValue;
    public Object thirdValue;
    public Object fourthValue;
    public int intStateA;
    public long timeMillis;
    public Object resumeResult;
    public int stateBits;
    public final ContentLoader owner;

    public FetchPlaylistContinuation(ContentLoader owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeResult = obj;
        // Setting the sign bit of stateBits marks a resumption, so fetchPlaylist reads its saved
        // state from here rather than from the null and zero arguments.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.fetchPlaylist(null, 0, 0L, null, null, this);
    }
}
