/*
 * Handles a retry: it optionally unsubscribes metadata, then, if there is a current playable and
 * autoPlay is set, it launches LaunchDelayedCommand on the IO context. That command in turn
 * launches SendCommandAfterDelay. The controller's currentPlayable and saved-state check are
 * sampled once at the start, so later steps use those values.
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
 * Optionally unsubscribes metadata and, when a playable is loaded, launches a {@link LaunchDelayedCommand}.
 */
public final class LaunchRetryCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object coroutineScope;
    public final PlaybackController controller;
    public final boolean hasPlayable;
    public final boolean autoPlay;

    public LaunchRetryCommand(PlaybackController playbackController, boolean hasPlayable, boolean autoPlay, Continuation continuation) {
        super(2, continuation);
        this.controller = playbackController;
        this.hasPlayable = hasPlayable;
        this.autoPlay = autoPlay;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LaunchRetryCommand band = new LaunchRetryCommand(this.controller, this.hasPlayable, this.autoPlay, continuation);
        band.coroutineScope = obj;
        return band;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchRetryCommand band = (LaunchRetryCommand) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        band.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.coroutineScope;
        PlaybackController playbackController = this.controller;
        // Both checks are taken before unsubscribeMetadata runs, so anything that call changes on
        // the controller does not affect the launch decision below.
        boolean hasCurrent = playbackController.currentPlayable != null;
        boolean savePlayable = playbackController.isPlayableSaved(playbackController.currentPlayable);
        if (this.hasPlayable) {
            this.controller.unsubscribeMetadata();
        }
        // A launch needs both a current playable and autoPlay. With hasPlayable=false,
        // autoPlay=true and a non-null currentPlayable, nothing is unsubscribed but the launch
        // still happens, with savePlayable passed on as LaunchDelayedCommand's shuffle flag. If
        // currentPlayable is null, nothing is launched even when autoPlay is true.
        if (hasCurrent && this.autoPlay) {
            BuildersKt.launch(scope, PlayerConstants.ioContext, CoroutineStart.DEFAULT, new LaunchDelayedCommand(null, this.controller, savePlayable));
        }
        return Unit.INSTANCE;
    }
}
