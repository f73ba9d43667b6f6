/*
 * Sends a given playable, not the controller's current one, to the media service through
 * updateView1 with mode 2. Position and duration are fixed at zero and the final flag at false.
 * The shuffle flag comes from the caller, and the bottom-sheet flags are read when the body runs.
 */
package app.player2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import app.playable.Playable;
import app.ui.BottomSheetController;
import kotlin.Unit;
import com.garlano.ituner.media.service2.MediaService2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Pushes the given playable to the media service with command 2.
 */
public final class SendPauseCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The caller supplies the playable, so the update can name something other than
     * controller.currentPlayable.
     */
    public final Playable playable;
    public final boolean shuffle;
    public final PlaybackController controller;

    public SendPauseCommand(Playable playable, Continuation continuation, PlaybackController playbackController, boolean shuffle) {
        super(2, continuation);
        this.controller = playbackController;
        this.playable = playable;
        this.shuffle = shuffle;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendPauseCommand(this.playable, continuation, this.controller, this.shuffle);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendPauseCommand band = (SendPauseCommand) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        band.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The cast below fails with ClassCastException if playerState is not a MediaService2.
        PlayerHost playerState = this.controller.playerState;
        // Arguments, in order: mode 2, position 0, the two sheet flags, the given playable,
        // shuffle, duration 0, null, 2 instead of the 1 the other commands use, and false.
        BottomSheetController sheetController = this.controller.scope;
        ((MediaService2) playerState).updateView1(2, 0L, sheetController.isPrimaryEnabled(), sheetController.isSecondaryEnabled(), this.playable, this.shuffle, 0L, null, 2, false);
        return Unit.INSTANCE;
    }
}
