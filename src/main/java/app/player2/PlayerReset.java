/*
 * Coroutine body that resets the session's media player. SessionStarter launches it on ioContext,
 * which is the main dispatcher, after stopping playback and clearing the current stream.
 */
package app.player2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import player.api.Player;

public final class PlayerReset extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackController this$0;

    public PlayerReset(PlaybackController receiver, Continuation continuation) {
        super(2, continuation);
        this.this$0 = receiver;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PlayerReset(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PlayerReset reset = (PlayerReset) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        reset.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The player is read from sessionManager at run time rather than captured at construction,
        // so the reset targets whichever player the session holds when this runs.
        Player access$getMediaPlayer$p = this.this$0.sessionManager.mediaPlayer;
        access$getMediaPlayer$p.reset();
        return Unit.INSTANCE;
    }
}
