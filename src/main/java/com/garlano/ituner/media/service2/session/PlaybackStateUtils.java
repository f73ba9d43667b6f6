package com.garlano.ituner.media.service2.session;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

/**
 * Reads the media session's playback state. A null state counts as neither loading nor playing.
 */
public final class PlaybackStateUtils {

    private PlaybackStateUtils() {
    }

    public static boolean isPlaying(@Nullable PlaybackStateCompat playbackState) {
        return playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    /**
     * Connecting and buffering both count as loading.
     */
    public static boolean isLoading(@Nullable PlaybackStateCompat playbackState) {
        if (playbackState == null) {
            return false;
        }
        int state = playbackState.getState();
        return state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_CONNECTING;
    }

    public static boolean isLoadingOrPlaying(@Nullable PlaybackStateCompat playbackState) {
        return isLoading(playbackState) || isPlaying(playbackState);
    }
}
