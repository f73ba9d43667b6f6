/*
 * Captures a snapshot of playback from the controller, namely whether it is playing, its position
 * and duration, and the shuffle setting, and launches ServiceStateUpdater on defaultContext to
 * report it. The two flags given at construction are passed on unchanged: $isPlaying fills the
 * updater's stopped slot and $isRepeat its play slot, while the freshly read playing state fills
 * the playing slot.
 */
package app.player2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StateSyncer extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object p$;
    public final PlaybackController this$0;
    public final boolean $isPlaying;
    public final boolean $isRepeat;

    public StateSyncer(PlaybackController receiver, boolean z, boolean z2, Continuation continuation) {
        super(2, continuation);
        this.this$0 = receiver;
        this.$isPlaying = z;
        this.$isRepeat = z2;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StateSyncer $this$scopeA = new StateSyncer(this.this$0, this.$isPlaying, this.$isRepeat, completion);
        $this$scopeA.p$ = value;
        return $this$scopeA;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        StateSyncer syncer = (StateSyncer) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        syncer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineScope scopeA;
        final long disconnectionTime;
        final long connectionTime;
        final long position;
        final boolean isShuffle;
        ResultKt.throwOnFailure($result);
        scopeA = (CoroutineScope) this.p$;
        boolean finalIsPlaying = this.this$0.sessionManager.isPlaying();
        // disconnectionTime holds the session position and connectionTime its duration; position
        // is the same value as disconnectionTime.
        disconnectionTime = this.this$0.sessionManager.getPosition();
        connectionTime = this.this$0.sessionManager.getDuration();
        position = disconnectionTime;
        isShuffle = this.this$0.playbackCounter.isShuffleEnabled();
        // The values are read here and passed by value, so the updater reports this moment even if
        // it runs later on the main dispatcher.
        BuildersKt.launch(scopeA, PlayerConstants.defaultContext, CoroutineStart.DEFAULT, new ServiceStateUpdater(this.$isPlaying, finalIsPlaying, this.this$0, position, this.$isRepeat, connectionTime, isShuffle, null));
        return Unit.INSTANCE;
    }
}
