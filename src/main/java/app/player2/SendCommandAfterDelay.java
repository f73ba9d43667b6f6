/*
 * Sends the controller's current playable to the media service through updateView1 with mode 1 and
 * the position and duration supplied by LaunchDelayedCommand. The two bottom-sheet flags and the
 * playable are read when this body runs. That means the playable can differ from the one current
 * when the position was sampled.
 */
package app.player2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import app.ui.BottomSheetController;
import kotlin.Unit;
import com.garlano.ituner.media.service2.MediaService2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Pushes the current playable to the media service with command 1 and the given position.
 */
public final class SendCommandAfterDelay extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Position and duration come from the session at the moment LaunchDelayedCommand ran, not when
     * this command runs.
     */
    public final long position;
    public final boolean shuffle;
    public final long duration;
    public final PlaybackController controller;

    public SendCommandAfterDelay(PlaybackController playbackController, long position, boolean shuffle, long duration, Continuation continuation) {
        super(2, continuation);
        this.controller = playbackController;
        this.position = position;
        this.shuffle = shuffle;
        this.duration = duration;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendCommandAfterDelay(this.controller, this.position, this.shuffle, this.duration, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendCommandAfterDelay band = (SendCommandAfterDelay) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        band.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // playerState is cast to MediaService2 below, so any other PlayerHost implementation would
        // throw ClassCastException.
        PlayerHost playerState = this.controller.playerState;
        // Arguments, in order: mode 1, the captured position, the primary and secondary enabled
        // flags read now, currentPlayable, shuffle, the captured duration, null, 1, and a final
        // flag that is always true here.
        BottomSheetController sheetController = this.controller.scope;
        ((MediaService2) playerState).updateView1(1, this.position, sheetController.isPrimaryEnabled(), sheetController.isSecondaryEnabled(), this.controller.currentPlayable, this.shuffle, this.duration, null, 1, true);
        return Unit.INSTANCE;
    }
}
