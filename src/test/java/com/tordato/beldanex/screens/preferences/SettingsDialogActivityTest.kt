package com.tordato.beldanex.screens.preferences

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.PreferenceManager
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.preference.ExpandableListPreference
import com.garlano.ituner.preference.ImageListPreference
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.beldanex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsDialogActivityTest {

    /** The settings list the countries and, for the alarm, "random" then the country's stations; close ends it. */
    @Test
    fun settingsFillListsFromDatabaseAndCloseButtonFinishes() {
        val app = RuntimeEnvironment.getApplication() as RadioApplication
        // Robolectric binds no service by itself: the media browsers get the real service's binder.
        val media = Robolectric.buildService(MediaService2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService2::class.java),
            media.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val session = app.daoSession
        val country = session.gdaoCountryDao.load(Radio.getTop(session, 1).first().country)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_key_country), country.code).commit()

        val activity = Robolectric.buildActivity(SettingsDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main) as PreferencesFragment
        val countries = fragment.findPreference<ImageListPreference>(app.getString(R.string.pref_key_country))!!
        assertTrue(countries.entryValues.contains(country.code))
        val alarmStations = fragment.findPreference<ExpandableListPreference>(app.getString(R.string.pref_key_alarm_ringtone))!!
        val national = Radio.getTopForCountry(session, country.id, -1)
        assertTrue(national.isNotEmpty())
        assertEquals(listOf("0") + national.map { it.objectId.toString() }, alarmStations.entryValues.take(national.size + 1).map { it.toString() })

        activity.findViewById<View>(R.id.close_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
