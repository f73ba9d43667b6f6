package com.tordato.beldanex.screens.player

import android.support.v4.media.session.MediaControllerCompat
import app.mediasession.ConnectionListener

/**
 * SlidingPlayerActivity's connection to the media service: once the session's controller is
 * there (or gone), the screen and its progress bar are drawn again from it.
 */
class PlayerConnectionListener(private val activity: SlidingPlayerActivity) : ConnectionListener {
    override fun onConnected(controller: MediaControllerCompat) {
        activity.updateUi()
        activity.resetProgress()
    }

    override fun onDisconnected() {
        activity.updateUi()
        activity.resetProgress()
    }
}
