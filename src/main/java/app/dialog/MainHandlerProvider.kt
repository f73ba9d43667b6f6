/*
 * Each call creates a new Handler bound to the main looper.
 */
package app.dialog

import android.os.Handler
import android.os.Looper

object MainHandlerProvider : () -> Any {
    override fun invoke() = Handler(Looper.getMainLooper())
}
