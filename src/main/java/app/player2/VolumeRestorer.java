/*
 * Coroutine body launched by FocusGainHandler after focus returns: it sets the session player back
 * to full volume, and calls play only when the captured flag says playback was active at the focus
 * loss.
 */
package app.player2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import player.api.Player;

public final class VolumeRestorer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackController this$0;
    public final boolean $isPlaying;

    public VolumeRestorer(Continuation continuation, PlaybackController receiver, boolean z) {
        super(2, continuation);
        this.this$0 = receiver;
        this.$isPlaying = z;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new VolumeRestorer(completion, this.this$0, this.$isPlaying);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VolumeRestorer restorer = (VolumeRestorer) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        restorer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        Player access$getMediaPlayer$p = this.this$0.sessionManager.mediaPlayer;
        // Volume is restored on every run, even when playback is not resumed, which undoes the 0.2
        // duck that FocusLossHandler applies for mode 2.
        access$getMediaPlayer$p.setVolume(1.0f);
        if (this.$isPlaying) {
            // The player is fetched from sessionManager again rather than reusing the earlier
            // reference.
            Player access$getMediaPlayer$p2 = this.this$0.sessionManager.mediaPlayer;
            access$getMediaPlayer$p2.play();
        }
        return Unit.INSTANCE;
    }
}
