package app.threading

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread: at once when already there, otherwise posted to its looper.
 */
object MainThread {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun run(block: () -> Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            handler.post { block() }
        }
    }
}
