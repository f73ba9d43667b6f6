/*
 * Logs an analytics line and, if the presenter's acceptMetadata flag is set, pushes a full view
 * update to the media service with the captured snapshot. The state argument is 3 when isVideo is
 * true and 4 otherwise. Position, duration and metadata come from the snapshot. Expansion,
 * visibility, the current playable and the stopped flag are read from the presenter when this body
 * runs. PlaybackStateAction launches this action with values sampled from the session manager.
 */
package app.player2;

import kotlin.ResultKt;
import app.metadata.TrackMetadata;
import app.util.Analytics;
import com.garlano.ituner.media.service2.MediaService2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UpdateViewAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RadioPresenter controller;
    public final boolean isPlaying;
    public final boolean isLocalPlayer;
    public final boolean isVideo;
    public final long position;
    public final boolean isMetadata;
    public final long duration;
    public final TrackMetadata mediaInfo;

    public UpdateViewAction(RadioPresenter controller,
                     boolean isPlaying,

                     boolean isLocalPlayer,
                     boolean isVideo,
                     long position, boolean isMetadata, long duration, TrackMetadata mediaInfo, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.isPlaying = isPlaying;
        this.isLocalPlayer = isLocalPlayer;
        this.isVideo = isVideo;
        this.position = position;
        this.isMetadata = isMetadata;
        this.duration = duration;
        this.mediaInfo =mediaInfo;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        boolean isMetadata = this.isMetadata;
        TrackMetadata mediaInfo = this.mediaInfo;
        return new UpdateViewAction(controller,
                isPlaying,
                isLocalPlayer,
                isVideo,
                position,
                isMetadata,
                duration,
                mediaInfo,
                continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateViewAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invokeSuspend(Object result$kotlin) {
        ResultKt.throwOnFailure(result$kotlin);

        // acceptMetadata is read once here, and both the log line and the branch below use this
        // one value.
        boolean shouldAccept = controller.acceptMetadata.get();

        // Logged on every run, including when the update is skipped. isVideo, position and
        // duration are not part of the line.
        Analytics.getInstance().log("will call updateView()   (metadata=" + shouldAccept + ")  isPlaying=" + isPlaying + "  isLocalPlayer=" + isLocalPlayer);

        if (shouldAccept) {
            // For example, isVideo true from PlaybackStateAction, where it holds the player's
            // isReady(), gives state 3.
            final int state = isVideo ? 3 : 4;
            ((MediaService2) controller.playerState).updateView2(
                     state,
                    position,
                    controller.scope.isExpanded(),
                    controller.scope.isVisible(),
                    controller.currentPlayable,
                    isMetadata,
                    duration,
                    mediaInfo,
                    1,
                    controller.stopped
            );
        }

        return Unit.INSTANCE;
    }


}
