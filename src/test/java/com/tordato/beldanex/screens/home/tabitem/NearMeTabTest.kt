package com.tordato.beldanex.screens.home.tabitem

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import app.location.LocationHelper
import app.prilemex.RadioApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.CountryContentRepository
import com.google.android.material.tabs.TabLayout
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.texts
import com.tordato.radios.nz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NearMeTabTest {

    /**
     * With the location permission refused, the start's location lookup (the geolocation endpoint beside the
     * radio API) gives the position and its country codes: the near me tab lists the stations
     * nearest that position, and a station limited to another region may not play there.
     */
    @Test
    fun nearMeListsTheStationsNearTheLookedUpPosition() {
        val main = MainScreenStarter.start()
        val app = RadioApplication.getInstance()
        assertFalse(LocationHelper.hasLocationPermission(app))
        val codes = { Preferences.getStringSetting(R.string.pref_key_location_values, null) }
        assertTrue(MainScreenStarter.idleUntil { codes() != null })
        assertEquals("NZ,NZ-AUK", codes())
        assertEquals(-36.8485, MytunerLocationManager.getLastLocation()!!.latitude, 1e-6)

        val nearMe = openNearMe(main)
        // Near me asks for the location permission, which is refused.
        val asked = shadowOf(main).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertTrue(MainScreenStarter.idleUntil { nearMe()?.let { "Harbour Pop FM" in texts(it) } == true })
        // Nearest first: Auckland's stations, then Wellington's, then Christchurch's.
        val shown = texts(nearMe()!!)
        assertEquals(listOf("Harbour Pop FM", "Auckland News Talk", "Radio Classica Aotearoa"), shown.take(3))
        assertTrue(shown.toString(), shown.indexOf("Capital Jazz") in 3 until shown.indexOf("Canterbury Rock"))

        val radios = CountryContentRepository().getStationsWithIds(listOf(1001L, 1003L))
        assertTrue(AppSettingsManager.getInstance().isGeolocationPermited(radios[1001L]))
        assertFalse(AppSettingsManager.getInstance().isGeolocationPermited(radios[1003L]))
    }

    /** With the permission granted, near me lists the stations nearest the device's own position (in Christchurch). */
    @Test
    fun nearMeListsTheStationsNearTheDevice() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = -43.5321; longitude = 172.6362 })
        val nearMe = openNearMe(MainScreenStarter.start())
        assertTrue(MainScreenStarter.idleUntil { nearMe()?.let { texts(it).firstOrNull() } == "Canterbury Rock" })
    }

    /** Coarse location alone is enough: near me asks for nothing and lists the stations nearest the device. */
    @Test
    fun nearMeUsesTheDeviceWithCoarseLocationOnly() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = -43.5321; longitude = 172.6362 })
        val main = MainScreenStarter.start()
        val nearMe = openNearMe(main)
        assertTrue(MainScreenStarter.idleUntil { nearMe()?.let { texts(it).firstOrNull() } == "Canterbury Rock" })
        assertEquals(null, shadowOf(main).lastRequestedPermission)
    }

    /** Selects the near me tab of the home screen; gives its view while it is shown. */
    private fun openNearMe(main: MainActivity): () -> View? {
        val tabs = main.findViewById<TabLayout>(R.id.cr_home_tabs)
        assertTrue(MainScreenStarter.idleUntil { tabs.tabCount > 5 })
        assertEquals("Near me", tabs.getTabAt(5)!!.text)
        tabs.getTabAt(5)!!.select()
        val home = MainScreenStarter.shownFragment(main)
        val nearMe = { home.childFragmentManager.findFragmentByTag("f" + "NEAR_ME".hashCode())?.view }
        assertTrue(MainScreenStarter.idleUntil { nearMe() != null })
        return nearMe
    }
}
