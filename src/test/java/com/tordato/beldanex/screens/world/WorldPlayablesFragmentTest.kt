package com.tordato.beldanex.screens.world

import android.view.View
import com.garlano.ituner.preference.Preferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.shownTexts
import com.tordato.radios.nz.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorldPlayablesFragmentTest {

    /** The world tab lists the top stations of the picked country. */
    @Test
    fun worldTabListsTopStations() {
        val main = MainScreenStarter.start()
        // The country as picked in the settings; with none picked, getTopStations binds a null code and fails.
        Preferences.setStringSetting(R.string.pref_key_country, "NZ")
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_world
        val root = main.findViewById<View>(R.id.nav_host_fragment)
        assertTrue(MainScreenStarter.idleUntil { "Harbour Pop FM" in shownTexts(root) })
    }
}
