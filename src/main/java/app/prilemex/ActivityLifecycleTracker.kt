package app.prilemex

import activities.FinishGuard
import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

/**
 * Holds the pending delayed finish of an activity (runDelayedDismiss keeps its job here) and
 * cancels it when that activity is destroyed first; finishRequested tells that the app itself
 * finished it.
 */
class ActivityLifecycleTracker(private val app: RadioApplication) : Application.ActivityLifecycleCallbacks, FinishGuard {

    @Volatile
    var job: Job? = null

    override val finishRequested = AtomicBoolean(false)

    override fun onActivityDestroyed(activity: Activity) {
        job?.cancel(null)
        job = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
