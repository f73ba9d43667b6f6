package com.tordato.beldanex.screens.player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * SlidingPlayerActivity's session callback: new metadata or a new playback state redraws the
 * screen; a state change also ends a pending seek and restarts the progress bar from the new position.
 */
class PlayerControllerCallback(private val activity: SlidingPlayerActivity) : MediaControllerCompat.Callback() {
    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        activity.updateUi()
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        activity.mLastUpdateState = state
        // A seek the user asked for is done once the session reports its new state.
        activity.isSeeking = false
        activity.updateUi()
        activity.resetProgress()
    }
}
