/*
 * Lets hardware volume keys change the volume of an active Google Cast session.
 * processVolumeEvents looks up the current session through the shared CastContext and, on a key
 * press, moves the volume by 0.1. It returns true only when it set a new volume, so the caller can
 * consume the event.
 */
package com.garlano.coreprovider.cast

import android.os.Build
import android.util.Log
import android.view.KeyEvent
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession

private val TAG = "GoogleCastVolumeHelper"

object GoogleCastVolumeHelper {

    /**
     * On API 23 and later processVolumeEvents returns false at once, leaving the key to normal
     * handling.
     */
    private val castCanProcessVolumeButtons = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    private fun getCastSession(): CastSession? {

        val castContext: CastContext?
        try {
            castContext = CastContext.getSharedInstance()
        } catch (e: Throwable) {
            Log.e(TAG, "Exception while initializing cast context", e)
            // Any failure to get the shared context is treated the same as having no session.
            return null
        }

        return castContext?.sessionManager?.currentCastSession
    }

    fun processVolumeEvents(event: KeyEvent?): Boolean {

        // Event not valid
        if (event == null)
            return false

        if (castCanProcessVolumeButtons)
            return false

        // Cast session is not active
        val castSession = getCastSession() ?: return false

        try {
            val action = event.action
            val keyCode = event.keyCode
            when (keyCode) {

                KeyEvent.KEYCODE_VOLUME_UP -> {
                    if (action == KeyEvent.ACTION_DOWN) {
                        // Example: 0.95 plus 0.1 is 1.05, which is capped to 1.0.
                        castSession.volume = (castSession.volume + 0.1).coerceAtMost(1.0)
                        return true
                    }
                }

                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    if (action == KeyEvent.ACTION_DOWN) {
                        castSession.volume = (castSession.volume - 0.1).coerceAtLeast(0.0)
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, "Exception while processing volume buttons", e)
        }

        return false
    }
}
