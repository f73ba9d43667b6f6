package com.tordato.beldanex.screens.preferences

import android.content.Context
import androidx.preference.PreferenceManager
import com.tordato.beldanex.R
import player.items.AnalyticsReporter
import userproperties.UserPropertyLogger

/**
 * Reports the alarm's settings to analytics after the user changed them: whether it is on and at
 * which time it rings.
 */
object AlarmChangedTask {

    fun report(context: Context, analytics: AnalyticsReporter) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val active = preferences.getBoolean(context.getString(R.string.key_alarm_on), false)
        val time = preferences.getString(context.getString(R.string.pref_key_alarm_time), null)
        UserPropertyLogger.setUserProperty("alarm_active", active.toString(), analytics.providers)
        UserPropertyLogger.setUserProperty("alarm_time", time, analytics.providers)
    }
}
