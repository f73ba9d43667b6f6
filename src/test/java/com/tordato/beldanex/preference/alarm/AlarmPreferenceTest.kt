package com.tordato.beldanex.preference.alarm

import alarm.ExactAlarmPermissionDialog
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.media.service2.AlarmService
import com.garlano.ituner.utils.AlarmScheduler
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class AlarmPreferenceTest {

    /**
     * Switching the alarm on for Monday 07:30 in the settings schedules it, each alarm clock entry
     * with a live intent that shows it; when it fires the alarm
     * service starts (AlarmServiceTest follows the service on: its station and the alarm screen).
     */
    @Test
    fun enabledAlarmIsScheduledAndStartsTheAlarmService() {
        val app = RuntimeEnvironment.getApplication()
        switchMondayAlarmOn(canScheduleExactAlarms = true)

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val start = alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }
            .single { it.action == AlarmScheduler.ACTION_ALARM_START }
        assertEquals(2, start.getIntExtra(AlarmScheduler.EXTRA_WEEK_DAY, 0))
        val time = start.getSerializableExtra(AlarmScheduler.EXTRA_CALENDAR) as Calendar
        assertEquals(listOf(Calendar.MONDAY, 7, 30), listOf(time[Calendar.DAY_OF_WEEK], time[Calendar.HOUR_OF_DAY], time[Calendar.MINUTE]))
        // Each alarm clock entry keeps a live intent that shows the alarm.
        val shows = alarms.scheduledAlarms.mapNotNull { it.alarmClockInfo?.showIntent }
        assertTrue(shows.size > 1 && shows.none { shadowOf(it).isCanceled })

        // The alarm fires: the alarm service starts.
        app.sendBroadcast(Intent(start))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component!!.className == AlarmService::class.java.name })
    }

    /** Without the exact-alarm permission, switching the alarm on asks for it instead; "enable" opens the system's page. */
    @Test
    fun alarmWithoutExactAlarmPermissionShowsThePermissionDialog() {
        val app = RuntimeEnvironment.getApplication()
        val (fragment, pref) = switchMondayAlarmOn(canScheduleExactAlarms = false)

        val dialog = fragment.childFragmentManager.findFragmentByTag("ALARM_PERMISSIONS") as ExactAlarmPermissionDialog
        assertFalse((pref.views!!.enabledSwitch as SwitchCompat).isChecked)
        assertTrue(shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.none { it.alarmClockInfo != null })
        dialog.binding!!.enableButton.performClick()
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(fragment.requireActivity()).nextStartedActivity.action)
    }

    /** Opens the settings as the app does and switches the alarm on for Monday at 07:30. */
    private fun switchMondayAlarmOn(canScheduleExactAlarms: Boolean): Pair<PreferencesFragment, AlarmPreference> {
        ShadowAlarmManager.setCanScheduleExactAlarms(canScheduleExactAlarms)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_key_alarm_time), "07:30").commit()
        val fragment = MainScreenStarter.openSettings()
        val pref = fragment.findPreference<AlarmPreference>(app.getString(R.string.pref_key_alarm))!!
        fragment.scrollToPreference(pref)
        shadowOf(Looper.getMainLooper()).idle()
        pref.views!!.monday.performClick()
        pref.views!!.enabledSwitch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment to pref
    }
}
