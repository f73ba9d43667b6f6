/*
 * Sends the controller's current playable to the media service through updateView1 with mode 4
 * when repeat is set and mode 5 otherwise. When repeat is set, it then broadcasts a start-success
 * event through the same service. The final updateView1 flag is the playback counter's running
 * state, read when this body runs.
 */
package app.player2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import app.events.EventSender;
import app.ui.BottomSheetController;
import kotlin.Unit;
import com.garlano.ituner.media.service2.MediaService2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Pushes the current playable to the media service and, on success, sends the start event.
 */
public final class SendPlayableStart extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long position;
    public final boolean shuffle;
    public final long duration;
    public final boolean repeat;
    public final PlaybackController controller;

    public SendPlayableStart(boolean repeat, PlaybackController playbackController, long position, boolean shuffle, long duration, Continuation continuation) {
        super(2, continuation);
        this.repeat = repeat;
        this.controller = playbackController;
        this.position = position;
        this.shuffle = shuffle;
        this.duration = duration;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendPlayableStart(this.repeat, this.controller, this.position, this.shuffle, this.duration, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendPlayableStart band = (SendPlayableStart) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        band.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // For example, repeat=true gives mode 4 and repeat=false gives mode 5. No other mode is
        // sent from here.
        int i = this.repeat ? 4 : 5;
        PlayerHost playerState = this.controller.playerState;
        BottomSheetController sheetController = this.controller.scope;
        ((MediaService2) playerState).updateView1(i, this.position, sheetController.isPrimaryEnabled(), sheetController.isSecondaryEnabled(), this.controller.currentPlayable, this.shuffle, this.duration, null, 1, this.controller.playbackCounter.isRunning());
        // The event goes out only after updateView1 returns. If that call throws, no event is
        // sent, and with repeat false the event is never sent.
        if (this.repeat) {
            MediaService2 mediaService2 = (MediaService2) this.controller.playerState;
            // getClass() throws on a null service, so it serves as a null check before sendEvent.
            mediaService2.getClass();
            EventSender.sendEvent(mediaService2, "com.garlano.mytuner.events.PLAYABLE_START_SUCCESS");
        }
        return Unit.INSTANCE;
    }
}
