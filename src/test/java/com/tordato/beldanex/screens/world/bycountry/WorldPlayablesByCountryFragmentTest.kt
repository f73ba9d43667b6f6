/*
 * Tests the world tab's by-country screen in Robolectric. openWorldTile starts the app with NZ as
 * country, selects the world tab, waits until its top stations show and clicks the tile at the
 * given position. The test then checks the country rows, opens Portugal's stations and goes back.
 * openWorldTile is top-level so the genre test can reuse it with position 0.
 */
package com.tordato.beldanex.screens.world.bycountry

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.preference.Preferences
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.MainScreenStarter.shownFragment
import com.tordato.beldanex.screens.shownTexts
import com.tordato.beldanex.screens.world.WorldPlayablesFragment
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment
import com.tordato.radios.nz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorldPlayablesByCountryFragmentTest {

    /** The world's country tile lists the countries with their station counts; a country lists its stations, and back the countries again. */
    @Test
    fun countryTileListsCountriesAndACountryItsStations() {
        val main = openWorldTile(1)
        val root = main.findViewById<View>(R.id.nav_host_fragment)

        // The wait covers both the fragment type and a row text, so the rows read next are already
        // bound.
        assertTrue(idleUntil { shownFragment(main) is WorldPlayablesByCountryFragment && "Portugal" in shownTexts(root) })
        val countries = shownFragment(main).requireView().findViewById<RecyclerView>(R.id.rv_list)
        // childCount counts only attached rows, so this needs all three countries on screen at
        // once; each row's texts come as count, then name.
        val rows = (0 until countries.childCount).map { countries.getChildAt(it) }
        assertEquals(listOf(listOf("5 stations", "New Zealand"), listOf("2 stations", "Portugal"), listOf("2 stations", "United States")),
            rows.map { shownTexts(it) })
        // Index 1 is Portugal in the order asserted above.
        rows[1].performClick()

        assertTrue(idleUntil { shownFragment(main) is WorldPlayablesFilterListFragment && "Porto Notícias" in shownTexts(root) })
        // Harbour Pop FM is the New Zealand station seen on the world tab, so its absence shows
        // the list holds Portugal's stations only.
        assertTrue("Rádio Lisboa Jazz" in shownTexts(root) && "Harbour Pop FM" !in shownTexts(root))
        // Back must pop the station list and bring back the country list, not leave the world tab.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil { shownFragment(main) is WorldPlayablesByCountryFragment && "Portugal" in shownTexts(root) })
    }
}

/** Starts the app in New Zealand, opens the world tab and clicks its tile at position (0: genres, 1: countries). */
fun openWorldTile(position: Int): MainActivity {
    val main = MainScreenStarter.start()
    Preferences.setStringSetting(R.string.pref_key_country, "NZ")
    main.binding.bottomNavigation.selectedItemId = R.id.tab_world
    val root = main.findViewById<View>(R.id.nav_host_fragment)
    assertTrue(idleUntil { shownFragment(main) is WorldPlayablesFragment && "Harbour Pop FM" in shownTexts(root) })
    // The position is an adapter position; the holder is null when that item is not laid out, and
    // the !! would then throw.
    shownFragment(main).requireView().findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    return main
}
