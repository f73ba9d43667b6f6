package com.garlano.ituner.utils

import android.content.Context
import androidx.preference.PreferenceManager
import com.garlano.ituner.preference.TimePreference
import com.garlano.itunerlib.R

object UserAlarmUseCase {
    /**
     * Reads the alarm time, days and enabled flag from the default preferences and
     * schedules the alarm for the week when time and days are set.
     */
    fun scheduleAlarm(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val timeString = preferences.getString(context.getString(R.string.pref_key_alarm_time), null)
        val selectedDays = preferences.getStringSet(context.getString(R.string.pref_key_alarm_days),
                null)
        val isAlarmEnabled = preferences.getBoolean(context.getString(R.string.pref_key_alarm), false)
        // Nothing is scheduled until both a time and a day set are stored. The enabled flag is
        // passed through rather than checked here, so a disabled alarm still reaches the
        // scheduler.
        if (timeString != null && selectedDays != null) {
            AlarmScheduler.scheduleAlarm(context, selectedDays,
                TimePreference.parseHour(timeString),
                TimePreference.parseMinute(timeString), isAlarmEnabled
            )
        }
    }
}
