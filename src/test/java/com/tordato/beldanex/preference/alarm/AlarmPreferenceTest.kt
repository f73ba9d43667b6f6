package com.tordato.beldanex.preference.alarm

import alarm.ExactAlarmPermissionDialog
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.application.activities.AlarmActivity
import com.garlano.ituner.media.service2.AlarmService
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.utils.AlarmScheduler
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import com.tordato.beldanex.screens.preferences.SettingsDialogActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class AlarmPreferenceTest {

    /** Switching the alarm on for Monday 07:30 in the settings schedules it; when it fires the alarm service and screen start. */
    @Test
    fun enabledAlarmIsScheduledAndStartsAlarmServiceAndScreen() {
        val app = RuntimeEnvironment.getApplication()
        switchMondayAlarmOn(canScheduleExactAlarms = true)
        val idle = { shadowOf(Looper.getMainLooper()).idle() }

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val start = alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent }
            .single { it.action == AlarmScheduler.ACTION_ALARM_START }
        assertEquals(2, start.getIntExtra(AlarmScheduler.EXTRA_WEEK_DAY, 0))
        val time = start.getSerializableExtra(AlarmScheduler.EXTRA_CALENDAR) as Calendar
        assertEquals(listOf(Calendar.MONDAY, 7, 30), listOf(time[Calendar.DAY_OF_WEEK], time[Calendar.HOUR_OF_DAY], time[Calendar.MINUTE]))

        // The alarm fires: the alarm service starts, and its full-screen notification opens the alarm screen.
        app.sendBroadcast(Intent(start))
        idle()
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component!!.className == AlarmService::class.java.name })
        Robolectric.buildService(AlarmService::class.java).create()
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.single { it.fullScreenIntent != null }
        val screen = shadowOf(notification.fullScreenIntent).savedIntent
        assertEquals(AlarmActivity::class.java.name, screen.component!!.className)
        Robolectric.buildActivity(AlarmActivity::class.java, screen).setup()
    }

    /** Without the exact-alarm permission, switching the alarm on asks for it instead; "enable" opens the system's page. */
    @Test
    fun alarmWithoutExactAlarmPermissionShowsThePermissionDialog() {
        val app = RuntimeEnvironment.getApplication()
        val (activity, fragment, pref) = switchMondayAlarmOn(canScheduleExactAlarms = false)

        val dialog = fragment.childFragmentManager.findFragmentByTag("ALARM_PERMISSIONS") as ExactAlarmPermissionDialog
        assertFalse((pref.views!!.enabledSwitch as SwitchCompat).isChecked)
        assertTrue(shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.isEmpty())
        dialog.binding!!.enableButton.performClick()
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(activity).nextStartedActivity.action)
    }

    /** Opens the settings as the app does and switches the alarm on for Monday at 07:30. */
    private fun switchMondayAlarmOn(canScheduleExactAlarms: Boolean): Triple<SettingsDialogActivity, PreferencesFragment, AlarmPreference> {
        ShadowAlarmManager.setCanScheduleExactAlarms(canScheduleExactAlarms)
        val app = RuntimeEnvironment.getApplication()
        // Robolectric binds no service by itself: the media browsers get the real service's binder.
        val media = Robolectric.buildService(MediaService2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService2::class.java),
            media.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_key_alarm_time), "07:30").commit()
        val activity = Robolectric.buildActivity(SettingsDialogActivity::class.java).setup().get()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main) as PreferencesFragment
        val pref = fragment.findPreference<AlarmPreference>(activity.getString(R.string.pref_key_alarm))!!
        fragment.scrollToPreference(pref)
        idle()
        pref.views!!.monday.performClick()
        pref.views!!.enabledSwitch.performClick()
        idle()
        return Triple(activity, fragment, pref)
    }
}
