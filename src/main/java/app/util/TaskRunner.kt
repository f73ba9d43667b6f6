package app.util

import app.threading.MainThread

/**
 * Runs a setup task of the app (SDK and consent steps) on the main thread, which those SDKs
 * require.
 */
object TaskRunner {
    @JvmStatic
    fun run(task: () -> Any?) {
        MainThread.run(task)
    }
}
