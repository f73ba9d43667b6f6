package app.mediasession

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Hears the media session's metadata and playback-state changes while a screen is connected.
 */
interface MediaListener {
    fun onMetadataChanged(metadata: MediaMetadataCompat?)
    fun onPlaybackStateChanged(state: PlaybackStateCompat?)
}
