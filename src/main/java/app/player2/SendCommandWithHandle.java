/*
 * Sends the controller's current playable to the media service through updateView1, with every
 * varying value supplied by the caller. The caller supplies the mode, position, shuffle, duration
 * and final force flag. Only the two bottom-sheet flags and currentPlayable are read when the body
 * runs. It shares its call shape with the other Send commands, but it fixes nothing except the
 * null and 1 arguments.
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
 * Pushes the current playable to the media service with the given command mode.
 */
public final class SendCommandWithHandle extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed straight through as updateView1's first argument. No value is checked or mapped here.
     */
    public final int mode;
    public final long position;
    public final boolean shuffle;
    public final long duration;
    public final PlaybackController controller;
    /**
     * Becomes updateView1's last argument unchanged, unlike SendToggleCommand, which ORs its force
     * flag with repeat.
     */
    public final boolean force;

    public SendCommandWithHandle(PlaybackController playbackController, int mode, long position, boolean shuffle, long duration, boolean force, Continuation continuation) {
        super(2, continuation);
        this.controller = playbackController;
        this.mode = mode;
        this.position = position;
        this.shuffle = shuffle;
        this.duration = duration;
        this.force = force;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendCommandWithHandle(this.controller, this.mode, this.position, this.shuffle, this.duration, this.force, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendCommandWithHandle band = (SendCommandWithHandle) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        band.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // playerState must be a MediaService2, because the cast below throws for any other
        // PlayerHost.
        PlayerHost playerState = this.controller.playerState;
        // The enabled flags come from the bottom-sheet controller at run time, so they reflect the
        // sheet when the body runs, not when the command was built.
        BottomSheetController sheetController = this.controller.scope;
        ((MediaService2) playerState).updateView1(this.mode, this.position, sheetController.isPrimaryEnabled(), sheetController.isSecondaryEnabled(), this.controller.currentPlayable, this.shuffle, this.duration, null, 1, this.force);
        return Unit.INSTANCE;
    }
}
