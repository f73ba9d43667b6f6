/*
 * Checks the world tab's empty state. Every radio row is deleted from the local database and NZ is
 * picked as country; selecting the world tab must then end with the empty-state message shown and
 * the progress spinner hidden.
 */
package com.tordato.beldanex.screens.world

import android.view.View
import app.prilemex.RadioApplication
import com.garlano.ituner.preference.Preferences
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.shownTexts
import com.tordato.radios.nz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorldPlayablesStateHandlerTest {

    /** With no stations in the database the world tab shows its empty-state message, the spinner gone. */
    @Test
    fun worldTabWithoutStationsShowsEmptyMessage() {
        val main = MainScreenStarter.start(api = false)
        // The table is cleared before the tab is selected, so the tab's first load already finds
        // no stations.
        RadioApplication.getInstance().daoSession.gdaoRadioDao.deleteAll()
        Preferences.setStringSetting(R.string.pref_key_country, "NZ")
        main.binding.bottomNavigation.selectedItemId = R.id.tab_world
        val root = main.findViewById<View>(R.id.nav_host_fragment)
        assertTrue(idleUntil { "No stations here yet." in shownTexts(root) })
        // This is read only after the message appeared, so a spinner still showing means loading
        // never ended.
        assertEquals(View.GONE, root.findViewById<View>(R.id.world_playables_progress).visibility)
    }
}
