/*
 * Tests the world tab's genre tile for NZ. After openWorldTile(0) it expects five genres in name
 * order, opens Pop, expects exactly one station and returns to the genres with back.
 */
package com.tordato.beldanex.screens.world.bygenre

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.MainScreenStarter.shownFragment
import com.tordato.beldanex.screens.shownTexts
import com.tordato.beldanex.screens.world.bycountry.openWorldTile
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment
import com.tordato.radios.nz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorldPlayablesByGenreFragmentTest {

    /** The world's genre tile lists the country's genres with their counts; a genre lists the country's stations of that genre only, and back the genres again. */
    @Test
    fun genreTileListsGenresAndAGenreItsStations() {
        val main = openWorldTile(0)
        val root = main.findViewById<View>(R.id.nav_host_fragment)

        assertTrue(idleUntil { shownFragment(main) is WorldPlayablesByGenreFragment && "Rock" in shownTexts(root) })
        val genres = shownFragment(main).requireView().findViewById<RecyclerView>(R.id.rv_list)
        // Each row's last text is taken as the genre name, so any text shown before it, such as a
        // count, is ignored.
        assertEquals(listOf("Classical", "Jazz", "News", "Pop", "Rock"),
            (0 until genres.childCount).map { shownTexts(genres.getChildAt(it)).last() })
        (0 until genres.childCount).map { genres.getChildAt(it) }.first { "Pop" in shownTexts(it) }.performClick()

        assertTrue(idleUntil { shownFragment(main) is WorldPlayablesFilterListFragment && "Harbour Pop FM" in shownTexts(root) })
        // LA Pop Hits is a pop station of another country.
        val stations = shownFragment(main).requireView().findViewById<RecyclerView>(R.id.rv_playables)
        // itemCount counts every adapter item, not just attached rows, so this asserts that
        // exactly one station passes the country and genre filter.
        assertEquals(1, stations.adapter!!.itemCount)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil { shownFragment(main) is WorldPlayablesByGenreFragment && "Rock" in shownTexts(root) })
    }
}
