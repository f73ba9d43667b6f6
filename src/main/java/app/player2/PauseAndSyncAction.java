/*
 * Pauses the player, then reports the state it had just before pausing to the media service. It
 * reads position and duration first, then pauses. It then launches SyncServiceStateAction on
 * PlayerConstants.defaultContext with those values, the station and the wasPlaying flag. The
 * coroutine scope given to create is kept in the scope field so invokeSuspend can launch that
 * child in it. ResetAndPrepareAction launches this action on the IO context.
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

public final class PauseAndSyncAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;
    public final Playable station;
    public final boolean wasPlaying;

    public PauseAndSyncAction(Playable station, Continuation continuation, RadioPresenter controller, boolean wasPlaying) {
        super(2, continuation);
        this.controller = controller;
        this.station = station;
        this.wasPlaying = wasPlaying;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        Playable station = this.station;
        boolean wasPlaying = this.wasPlaying;
        PauseAndSyncAction pauseAndSyncAction = new PauseAndSyncAction(station, continuation, controller, wasPlaying);
        // invokeSuspend casts this field back to CoroutineScope, so the object given to create
        // must be one.
        pauseAndSyncAction.scope =  scope;
        return pauseAndSyncAction;
    }

    public Object scope;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PauseAndSyncAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result$kotlin) {
        ResultKt.throwOnFailure(result$kotlin);

        CoroutineScope scope = (CoroutineScope) this.scope;

        // Position and duration are read before pause() so the reported values are the ones the
        // player had when it stopped.
        long lastPosition = controller.sessionManager.getPosition();
        long lastDuration = controller.sessionManager.getDuration();

        controller.sessionManager.player.pause();

        // launch returns at once, so this body finishes without waiting for the sync to run on the
        // other context.
        BuildersKt.launch(scope, PlayerConstants.defaultContext, CoroutineStart.DEFAULT, new SyncServiceStateAction(
                controller,
                lastPosition,
                station,
                wasPlaying,
                lastDuration,
                null
        ));

        return Unit.INSTANCE;
    }


}
