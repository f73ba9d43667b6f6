/*
 * Takes a snapshot of the player through the presenter's session manager: position, duration,
 * playing state, isReady and whether the player is local. It then launches UpdateViewAction on
 * PlayerConstants.defaultContext with that snapshot, the captured isLocal flag and the metadata.
 * Because the snapshot is read when this coroutine runs, the view update carries values from that
 * moment rather than from when UpdateViewAction runs. The scope given to create is kept in the
 * scope field for that launch.
 */
package app.player2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.ResultKt;
import app.metadata.TrackMetadata;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlaybackStateAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;
    public final boolean isLocal;
    public final TrackMetadata mediaInfo;

    public PlaybackStateAction(RadioPresenter controller, boolean isLocal, TrackMetadata mediaInfo, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.isLocal = isLocal;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        boolean isLocal = this.isLocal;
        TrackMetadata mediaInfo = this.mediaInfo;
        PlaybackStateAction metadataReceivedAction = new PlaybackStateAction(controller, isLocal, mediaInfo, continuation);
        metadataReceivedAction.scope = scope;
        return metadataReceivedAction;
    }

    public Object scope;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlaybackStateAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result$kotlin) {
        ResultKt.throwOnFailure(result$kotlin);

        CoroutineScope scope = (CoroutineScope) this.scope;

        long position = controller.sessionManager.getPosition();
        long duration = controller.sessionManager.getDuration();
        boolean isPlaying = controller.sessionManager.isPlaying();
        // The isReady() value is stored as isVideo. UpdateViewAction turns it into state 3 when
        // true and 4 when false.
        boolean isVideo = controller.sessionManager.player.isReady();
        boolean isLocalPlayer = controller.sessionManager.isLocal();

        // Argument order matters here: isLocal goes into UpdateViewAction's isMetadata slot, and
        // isLocalPlayer into its isLocalPlayer slot.
        BuildersKt.launch(scope, PlayerConstants.defaultContext, CoroutineStart.DEFAULT, new UpdateViewAction(
                controller,
                isPlaying,
                isLocalPlayer,
                isVideo,
                position,
                isLocal,
                duration,
                mediaInfo,
                null
        ));

        return Unit.INSTANCE;
    }


}
