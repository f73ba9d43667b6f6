package analytics

import android.content.Context
import app.prilemex.RadioApplication
import userproperties.UserPropertyLogger

/**
 * Keeps the user-level figures (plays, favourite changes, ad lifetime value) in the app's
 * preferences and sends them as user properties to the app's analytics providers.
 */
class AnalyticsTracker(private val app: RadioApplication) {

    private val prefs by lazy { app.getSharedPreferences("analytics_tracker", Context.MODE_PRIVATE) }

    /** True once the app has analytics providers to report to. */
    fun isEnabled(): Boolean = app.analyticsReporter.providers.isNotEmpty()

    /** Sends every stored figure again, e.g. at start. */
    fun sync(context: Context) {
        send("USER_PLAYS", prefs.getLong("plays", 0L))
        send("USER_FAVORITES_CHANGES", prefs.getLong("favorites_changes", 0L))
        send("USER_LTV", prefs.getLong("ltv", 0L))
    }

    /** Counts one more play. */
    fun update() {
        val plays = prefs.getLong("plays", 0L) + 1
        prefs.edit().putLong("plays", plays).apply()
        send("USER_PLAYS", plays)
    }

    /** Counts one more change of the favourites. */
    fun onFavoritesChanged() {
        val changes = prefs.getLong("favorites_changes", 0L) + 1
        prefs.edit().putLong("favorites_changes", changes).apply()
        send("USER_FAVORITES_CHANGES", changes)
    }

    fun updateLifetimeValue(value: Long) {
        prefs.edit().putLong("ltv", value).apply()
        send("USER_LTV", value)
    }

    private fun send(name: String, value: Long) {
        UserPropertyLogger.setProperty(name, value.toString(), app.analyticsReporter.providers)
    }
}
