// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services to run: the media channel of a session with the stand-in receiver. It takes what the
// app loads (the stream address and its metadata) and answers play, pause, stop and seek at once,
// playing no sound; after each, its status goes to the registered callbacks on the main thread, as
// the receiver's status messages do.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long position;

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    public interface MediaChannelResult extends Result {
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** What was loaded last, the stream address in its content id; null after a stop. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public long getStreamDuration() {
        return mediaInfo == null ? 0L : mediaInfo.getStreamDuration();
    }

    /** Where the load or the last seek put it: the receiver plays nothing, so it stays there. */
    public long getApproximateStreamPosition() {
        return position;
    }

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        mediaInfo = request.getMediaInfo();
        position = Math.max(request.getCurrentTime(), 0L);
        return answer(Boolean.TRUE.equals(request.getAutoplay()) ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
    }

    public PendingResult<MediaChannelResult> play() {
        return answer(mediaInfo == null ? playerState : MediaStatus.PLAYER_STATE_PLAYING, idleReason);
    }

    public PendingResult<MediaChannelResult> pause() {
        return answer(mediaInfo == null ? playerState : MediaStatus.PLAYER_STATE_PAUSED, idleReason);
    }

    public PendingResult<MediaChannelResult> stop() {
        mediaInfo = null;
        return answer(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED);
    }

    public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) {
        if (!options.isSeekToInfinite()) position = options.getPosition();
        return answer(playerState, idleReason);
    }

    private PendingResult<MediaChannelResult> answer(int state, int reason) {
        playerState = state;
        idleReason = reason;
        mainHandler.post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) callback.onStatusUpdated();
        });
        MediaChannelResult result = () -> Status.RESULT_SUCCESS;
        return PendingResults.immediatePendingResult(result);
    }
}
