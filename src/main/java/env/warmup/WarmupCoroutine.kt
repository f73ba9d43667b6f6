/*
 * Starts the content loader pool with its default configuration when invoked, passing the enabled
 * flag, which is always true.
 */
package env.warmup

import android.content.Context
import app.playback.ContentLoader

class WarmupCoroutine(private val context: Context) {
    val enabled = true
    suspend operator fun invoke() {
        ContentLoader.pool.loadConfigDefault(context, enabled).startup()
    }
}
