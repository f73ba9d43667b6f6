/*
 * Sends the controller's current playable to the media service through updateView1 with mode 1. It
 * takes no position or duration, so both go out as zero. Shuffle and the final flag are always
 * false. Only the two bottom-sheet flags and the playable are read when the body runs.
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
 * Pushes the current playable to the media service with command 1 and no position.
 */
public final class SendPlayCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackController controller;

    public SendPlayCommand(PlaybackController playbackController, Continuation continuation) {
        super(2, continuation);
        this.controller = playbackController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendPlayCommand(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendPlayCommand band = (SendPlayCommand) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        band.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // playerState is cast to MediaService2 below, so another PlayerHost implementation would
        // throw ClassCastException.
        PlayerHost playerState = this.controller.playerState;
        // Arguments, in order: mode 1, position 0, the two sheet flags, currentPlayable, false,
        // duration 0, null, 1, and false. Unlike SendCommandAfterDelay, which also sends mode 1,
        // the final flag here is false and no position or duration is carried.
        BottomSheetController sheetController = this.controller.scope;
        ((MediaService2) playerState).updateView1(1, 0L, sheetController.isPrimaryEnabled(), sheetController.isSecondaryEnabled(), this.controller.currentPlayable, false, 0L, null, 1, false);
        return Unit.INSTANCE;
    }
}
