package com.tordato.beldanex.screens.home

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garlano.ituner.preference.Preferences
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.shownTexts
import com.tordato.radios.nz.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /** The home screen shows the tabs the API configures, opens on the first one that is not the
     * user's own, lists its stations, and keeps the tab the user picks. */
    @Test
    fun homeShowsTheApiTabsAndKeepsThePickedOne() {
        val main = MainScreenStarter.start()
        val tabs = main.findViewById<TabLayout>(R.id.cr_home_tabs)
        val pager = main.findViewById<ViewPager2>(R.id.cr_home_view_pager)
        // The tabs appear only after the start has loaded them, so this polls until at least one
        // exists.
        assertTrue(MainScreenStarter.idleUntil { tabs.tabCount > 0 })
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        assertEquals(listOf("Recents", "Favorites", "Top stations", "Popular in your region", "Podcasts", "Near me"), titles)
        assertEquals(2, pager.currentItem)
        assertTrue(MainScreenStarter.idleUntil { "Harbour Pop FM" in shownTexts(pager) })

        tabs.getTabAt(1)!!.select()
        // Lets the main looper run the selection's handling before the stored preference is read.
        MainScreenStarter.idle(100)
        assertEquals("FAVORITES", Preferences.getStringSetting(R.string.pref_key_other_home_tab_key, null))
        assertEquals(1, pager.currentItem)
    }
}
