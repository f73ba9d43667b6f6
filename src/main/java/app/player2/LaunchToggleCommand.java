/*
 * Runs as a coroutine body that launches a SendToggleCommand on the default context. It passes the
 * caller's repeat and shuffle flags together with values read from the controller when this body
 * runs. The session's position and duration and the playback counter's running state are all
 * captured at this point, so SendToggleCommand sends these snapshots rather than re-reading them.
 */
package app.player2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Launches a {@link SendToggleCommand} with the current position and duration.
 */
public final class LaunchToggleCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object coroutineScope;
    public final PlaybackController controller;
    public final boolean repeat;
    public final boolean shuffle;

    public LaunchToggleCommand(PlaybackController playbackController, boolean repeat, boolean shuffle, Continuation continuation) {
        super(2, continuation);
        this.controller = playbackController;
        this.repeat = repeat;
        this.shuffle = shuffle;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LaunchToggleCommand band = new LaunchToggleCommand(this.controller, this.repeat, this.shuffle, continuation);
        band.coroutineScope = obj;
        return band;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchToggleCommand band = (LaunchToggleCommand) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        band.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.coroutineScope;
        // playbackCounter.isRunning() becomes SendToggleCommand's force argument, which it ORs
        // with repeat. As a result, a running counter makes the final updateView1 flag true even
        // when repeat is false.
        BuildersKt.launch(scope, PlayerConstants.defaultContext, CoroutineStart.DEFAULT, new SendToggleCommand(this.repeat, this.controller, this.controller.sessionManager.getPosition(), this.shuffle, this.controller.sessionManager.getDuration(), this.controller.playbackCounter.isRunning(), null));
        return Unit.INSTANCE;
    }
}
