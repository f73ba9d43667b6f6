package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * One analytics back end (Firebase Analytics) that events and user properties are sent to.
 */
class AnalyticsProvider(val context: Context) {

    /** Created on first use, so building the provider touches no SDK. */
    val analytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(context) }

    fun logEvent(name: String, params: Bundle?) {
        analytics.logEvent(name, params)
    }

    fun setUserProperty(name: String, value: String?) {
        analytics.setUserProperty(name, value)
    }
}
