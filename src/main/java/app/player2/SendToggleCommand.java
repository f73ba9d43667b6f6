/*
 * Sends the controller's current playable to the media service through updateView1 with mode 4
 * when repeat is set and mode 5 otherwise. The final flag is repeat || force, where force is the
 * counter state that LaunchToggleCommand sampled. Position, duration and shuffle come from the
 * launcher's snapshot, and the sheet flags and playable are read when this body runs.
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
 * Pushes the current playable to the media service with command 4 or 5.
 */
public final class SendToggleCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long position;
    public final boolean shuffle;
    public final long duration;
    public final boolean repeat;
    public final PlaybackController controller;
    /**
     * Set from playbackCounter.isRunning() when LaunchToggleCommand launches this command, and
     * ORed with repeat before it is sent.
     */
    public final boolean force;

    public SendToggleCommand(boolean repeat, PlaybackController playbackController, long position, boolean shuffle, long duration, boolean force, Continuation continuation) {
        super(2, continuation);
        this.repeat = repeat;
        this.controller = playbackController;
        this.position = position;
        this.shuffle = shuffle;
        this.duration = duration;
        this.force = force;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendToggleCommand(this.repeat, this.controller, this.position, this.shuffle, this.duration, this.force, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendToggleCommand band = (SendToggleCommand) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        band.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // For example, repeat=true gives mode 4 and repeat=false gives mode 5.
        int i = this.repeat ? 4 : 5;
        PlayerHost playerState = this.controller.playerState;
        // Final-flag cases: repeat=true with force=false sends mode 4 and true; repeat=false with
        // force=true sends mode 5 and true; both false sends mode 5 and false.
        BottomSheetController sheetController = this.controller.scope;
        ((MediaService2) playerState).updateView1(i, this.position, sheetController.isPrimaryEnabled(), sheetController.isSecondaryEnabled(), this.controller.currentPlayable, this.shuffle, this.duration, null, 1, this.repeat || this.force);
        return Unit.INSTANCE;
    }
}
