package config

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Remembers the app's own screen in front, leaving out the activities listed in
 * [excludedActivities] (the splash and the ad networks' full-screen activities).
 */
class ActivityFilter(val application: Application) : (Activity, Bundle?) -> Unit, (Activity) -> Unit {

    var excludedActivities: List<Class<*>> = emptyList()

    private var current: WeakReference<Activity>? = null

    /** The last resumed activity that is not excluded, while it is alive. */
    val currentActivity: Activity?
        get() = current?.get()

    fun isExcluded(activity: Activity): Boolean = excludedActivities.any { it.isInstance(activity) }

    override fun invoke(activity: Activity, savedInstanceState: Bundle?) {
        if (!isExcluded(activity)) current = WeakReference(activity)
    }

    override fun invoke(activity: Activity) {
        if (!isExcluded(activity)) current = WeakReference(activity)
    }
}
