/*
 * Stops playback on the presenter, unsubscribes it from metadata and clears its start time. It
 * then launches PauseAndSyncAction on PlayerConstants.ioContext for the current playable. The
 * wasPlaying flag it passes on comes from isPlayableSaved for that playable, not from the player's
 * state. The scope given to create is kept in the scope field so the follow-up can be launched in
 * it.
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

public final class ResetAndPrepareAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;

    public ResetAndPrepareAction(RadioPresenter controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ResetAndPrepareAction resetAndPrepareAction = new ResetAndPrepareAction(controller, continuation);
        resetAndPrepareAction.scope =  scope;
        return resetAndPrepareAction;
    }

    public Object scope;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResetAndPrepareAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result$kotlin) {
        ResultKt.throwOnFailure(result$kotlin);
        CoroutineScope scope = (CoroutineScope) this.scope;

        controller.stopPlayback(true);
        controller.unsubscribeMetadata();
        controller.startTime = null;

        // Read after stopPlayback and unsubscribeMetadata, so it is whatever currentPlayable holds
        // once those calls return.
        Playable station = controller.currentPlayable;
        boolean wasPlaying = controller.isPlayableSaved(station);

        // The pause and sync run on the IO context; this body does not wait for them.
        BuildersKt.launch(scope, PlayerConstants.ioContext, CoroutineStart.DEFAULT, new PauseAndSyncAction(station, null,  controller, wasPlaying));

        return Unit.INSTANCE;
    }


}
