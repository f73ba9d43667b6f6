/*
 * On each call, creates and starts a new HandlerThread named backgroundThread, so its looper is
 * ready as soon as it is returned.
 */
package app.threading

import android.os.HandlerThread

class BackgroundThreadFactory : () -> Thread {

    override fun invoke(): Thread = HandlerThread("backgroundThread").apply {
        start()
    }

    companion object {
        @JvmField val instance = BackgroundThreadFactory()
    }
}
