package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity lifecycle callbacks that hand the creation and the resuming of each activity to two
 * handlers (one object may serve as both) and ignore the other events.
 */
class ActivityCallbacksAdapter(
    private val onCreated: (Activity, Bundle?) -> Unit,
    private val onResumed: (Activity) -> Unit
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onCreated(activity, savedInstanceState)
    }

    override fun onActivityResumed(activity: Activity) {
        onResumed(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
