package app.mediasession

import android.support.v4.media.session.MediaControllerCompat

/**
 * Hears when a screen's connection to the media service gives it the session's controller, and
 * when the connection goes away.
 */
interface ConnectionListener {
    fun onConnected(controller: MediaControllerCompat)
    fun onDisconnected()
}
