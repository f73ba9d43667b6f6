/*
 * Stores the country of the database's top station as the country preference, then opens settings
 * and checks the country list, the alarm station list, the missing upgrade entry and the close
 * button. The expected values are read from the same DAO session the app uses, so the test follows
 * whatever catalogue is loaded.
 */
package com.tordato.beldanex.screens.preferences

import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.prilemex.RadioApplication
import com.garlano.ituner.preference.ExpandableListPreference
import com.garlano.ituner.preference.ImageListPreference
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.MainScreenStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsDialogActivityTest {

    /**
     * The settings list the countries and, for the alarm, "random" then the country's stations; with
     * no store (no licence key) they offer no upgrade; close ends it.
     */
    @Test
    fun settingsFillListsFromDatabaseAndCloseButtonFinishes() {
        val app = RuntimeEnvironment.getApplication() as RadioApplication
        val session = app.daoSession
        // The top station's country field is the id loaded through the country DAO; first() fails
        // the test if the database holds no station.
        val country = session.gdaoCountryDao.load(Radio.getTop(session, 1).first().country)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_key_country), country.code).commit()

        val fragment = MainScreenStarter.openSettings()
        val countries = fragment.findPreference<ImageListPreference>(app.getString(R.string.pref_key_country))!!
        assertTrue(countries.entryValues.contains(country.code))
        val alarmStations = fragment.findPreference<ExpandableListPreference>(app.getString(R.string.pref_key_alarm_ringtone))!!
        val national = Radio.getTopForCountry(session, country.id, -1)
        assertTrue(national.isNotEmpty())
        // The alarm list must start with "0", the random entry, followed by the country's station
        // object ids in getTopForCountry order. For example, with stations 1001 and 1002 the
        // prefix must be "0", "1001", "1002". Only the first national.size + 1 entries are
        // compared, so any later entries go unchecked.
        assertEquals(listOf("0") + national.map { it.objectId.toString() }, alarmStations.entryValues.take(national.size + 1).map { it.toString() })
        // The upgrade preference must be absent from the screen, so findPreference returns null
        // rather than a hidden entry.
        assertNull(fragment.findPreference<Preference>(app.getString(R.string.pref_key_upgrade)))

        fragment.requireActivity().findViewById<View>(R.id.close_button).performClick()
        assertTrue(fragment.requireActivity().isFinishing)
    }
}
