/*
 * Runs as a coroutine body that samples the controller's session position and duration and
 * launches a SendCommandAfterDelay child on the default context. LaunchRetryCommand starts it on
 * the IO context, and create/invoke follow the usual coroutine-lambda pattern. Each run makes a
 * fresh instance, and that instance receives the scope.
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
 * Launches a {@link SendCommandAfterDelay} with the current position and duration.
 */
public final class LaunchDelayedCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object coroutineScope;
    public final boolean shuffle;
    public final PlaybackController controller;

    public LaunchDelayedCommand(Continuation continuation, PlaybackController playbackController, boolean shuffle) {
        super(2, continuation);
        this.controller = playbackController;
        this.shuffle = shuffle;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy keeps the controller and flag but takes the new continuation, and the incoming
        // object becomes the receiver scope that invokeSuspend casts to CoroutineScope.
        LaunchDelayedCommand band = new LaunchDelayedCommand(continuation, this.controller, this.shuffle);
        band.coroutineScope = obj;
        return band;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchDelayedCommand band = (LaunchDelayedCommand) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body runs directly on the new instance, and invoke always returns Unit, whatever
        // invokeSuspend gives back.
        band.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.coroutineScope;
        // Position and duration are read here, when this body runs, not when SendCommandAfterDelay
        // later executes. The child is launched in the receiving scope, and its null continuation
        // is filled in by launch.
        BuildersKt.launch(scope, PlayerConstants.defaultContext, CoroutineStart.DEFAULT, new SendCommandAfterDelay(this.controller, this.controller.sessionManager.getPosition(), this.shuffle, this.controller.sessionManager.getDuration(), null));
        return Unit.INSTANCE;
    }
}
