package player.items

import analytics.AnalyticsProvider
import android.content.Context
import userproperties.UserPropertyLogger
import java.util.Locale

/**
 * The analytics providers the app reports to, and the app-level events sent to all of them.
 */
class AnalyticsReporter(@JvmField val providers: List<AnalyticsProvider>) {

    /** Reports one opening of the app. */
    fun trackAppOpen(context: Context) {
        UserPropertyLogger.logEvent(null, "APP_OPEN", providers)
    }

    companion object {
        /** A rate as user-property text with two decimals and a dot, e.g. 1.5f gives "1.50". */
        @JvmStatic
        fun formatRate(rate: Float): String = String.format(Locale.US, "%.2f", rate)
    }
}
