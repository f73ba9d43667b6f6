/*
 * Starts playback on the presenter's player from a coroutine. When isPlaying is true and the
 * session manager reports a local player, it first launches NotifyServiceOtherAction for the
 * station and seeks to the default position. In every case it then calls play() and launches
 * ConditionalStopAction on PlayerConstants.playerLogger. The scope given to create is kept in the
 * scope field so both child coroutines can be launched in it.
 */
package app.player2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.ResultKt;
import app.media.item.Playable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlayToggleAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean isPlaying;
    public final RadioPresenter controller;
    public final Playable station;
    public final boolean isLocal;

    public PlayToggleAction(boolean isPlaying, RadioPresenter controller, Playable station, boolean isLocal, Continuation continuation) {
        super(2, continuation);
        this.isPlaying = isPlaying;
        this.controller = controller;
        this.station = station;
        this.isLocal = isLocal;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        Playable station = this.station;
        boolean isLocal = this.isLocal;
        PlayToggleAction playToggleAction = new PlayToggleAction(
                isPlaying, controller, station, isLocal, continuation);
        // Stored for invokeSuspend, which casts it to CoroutineScope.
        playToggleAction.scope = scope;
        return playToggleAction;
    }

    public Object scope;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlayToggleAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final Object invokeSuspend(Object result$kotlin) {
        ResultKt.throwOnFailure(result$kotlin);

        CoroutineScope scope = (CoroutineScope) this.scope;

        // Both conditions must hold. If the player is not local or isPlaying is false, the
        // notification and the seek are skipped and the body goes straight to play().
        if (isPlaying && controller.sessionManager.isLocal()) {
            BuildersKt.launch(scope, PlayerConstants.defaultContext, CoroutineStart.DEFAULT, new NotifyServiceOtherAction(
                    station,
                    null,
                    controller,
                    isLocal
            ));
            // When the player is local and already playing, playback restarts from the default
            // position rather than the current one.
            controller.sessionManager.player.seekToDefaultPosition();
        }
        controller.sessionManager.player.play();
        // ConditionalStopAction receives isPlaying, not isLocal, as its last argument. So
        // onPlaybackStarted is reported only when isPlaying was false.
        BuildersKt.launch(scope, PlayerConstants.playerLogger, CoroutineStart.DEFAULT, new ConditionalStopAction(
                station,
                null,
                controller,
                isPlaying
        ));

        return Unit.INSTANCE;
    }


}
