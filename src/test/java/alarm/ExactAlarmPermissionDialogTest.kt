package alarm

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.beldanex.R
import com.tordato.beldanex.preference.alarm.AlarmPreference
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import com.tordato.beldanex.screens.preferences.SettingsDialogActivity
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
class ExactAlarmPermissionDialogTest {

    /** Without the exact-alarm permission, switching the alarm on asks for it instead; "enable" opens the system's page. */
    @Test
    fun alarmWithoutExactAlarmPermissionShowsThePermissionDialog() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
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

        val dialog = fragment.childFragmentManager.findFragmentByTag("ALARM_PERMISSIONS") as ExactAlarmPermissionDialog
        assertFalse((pref.views!!.enabledSwitch as SwitchCompat).isChecked)
        assertTrue(shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.isEmpty())
        dialog.binding!!.enableButton.performClick()
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(activity).nextStartedActivity.action)
    }
}
