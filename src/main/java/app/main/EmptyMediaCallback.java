/*
 * Implements MediaListener with both callbacks left empty, so metadata and playback-state changes
 * passed to it are ignored.
 */
package app.main;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.mediasession.MediaListener;

public final class EmptyMediaCallback implements MediaListener {
    @Override
    public void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
    }
}
