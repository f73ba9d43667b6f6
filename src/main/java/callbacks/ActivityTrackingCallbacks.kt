package callbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.prilemex.RadioApplication

/**
 * Starts the consent information request as soon as the first activity exists (the consent SDK
 * needs an activity); the consent manager ignores the later calls.
 */
class ActivityTrackingCallbacks(private val app: RadioApplication) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        app.consentManager.requestConsentInfo(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
