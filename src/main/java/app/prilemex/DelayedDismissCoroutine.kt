/*
 * Waits a given number of seconds, then posts a request to finish an activity, and clears the
 * tracker's stored job.
 */
package app.prilemex

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import utils.AppUtils

suspend fun runDelayedDismiss(scope: CoroutineScope, seconds: Int, stateHolder: ActivityLifecycleTracker, activity: Activity) {
    // Int times Long gives a Long, so 5 seconds becomes 5000 ms and a large count cannot overflow
    // Int.
    delay(seconds * 1000.toLong())
    // Throws CancellationException if the scope was cancelled during the wait, so a cancelled
    // dismiss never posts the finish.
    scope.ensureActive()
    AppUtils.postAction {
        if (!activity.isFinishing && !activity.isDestroyed) {
            // The flag is set before finish() so the tracker can tell this finish was requested
            // here.
            stateHolder.finishRequested.set(true)
            activity.finish()
        }
    }
    if (stateHolder.job != null) {
        stateHolder.job?.cancel(null)
        stateHolder.job = null
    }
}
