package com.tordato.beldanex.notifications.recentcontent

import android.content.BroadcastReceiver
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import app.diagnostics.ConnectivityCoordinator
import app.media.model.MediaId
import app.mediasession.ConnectionListener

/**
 * Plays a recent content item once the media service is connected, then closes the connection and
 * finishes the broadcast that asked for it. The item's position in the notification goes along in
 * the play extras.
 */
class PlaybackTask(
    val coordinator: ConnectivityCoordinator,
    val result: BroadcastReceiver.PendingResult,
    val mediaId: MediaId,
    val position: Int
) : ConnectionListener {

    override fun onConnected(controller: MediaControllerCompat) {
        try {
            val extras = Bundle()
            extras.putInt(EXTRA_ITEM_POSITION, position)
            controller.transportControls.playFromMediaId(mediaId.key, extras)
        } finally {
            coordinator.disconnect()
            result.finish()
        }
    }

    override fun onDisconnected() {
        result.finish()
    }

    companion object {
        const val EXTRA_ITEM_POSITION = "com.tordato.recentcontent.EXTRA_ITEM_POSITION"
    }
}
