/*
 * Drives the regions tab through the main screen: selects it in the bottom navigation, waits for
 * the region rows, opens the first row and goes back. Every check reads the visible texts under
 * the nav host, so the checks hold whichever fragment is shown there.
 */
package com.tordato.beldanex.screens.regions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.shownTexts
import com.tordato.radios.nz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegionsListFragmentTest {

    /**
     * The regions tab lists the regions with their station counts; a region opens its stations,
     * and back shows the regions again.
     */
    @Test
    fun regionsTabListsRegionsAndOpensOne() {
        val main = MainScreenStarter.start()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_regions
        val root = main.findViewById<View>(R.id.nav_host_fragment)
        assertTrue(MainScreenStarter.idleUntil { "Canterbury" in shownTexts(root) })
        // shownTexts lists each row's count before its name, so the list alternates count and
        // region. The first row, Auckland with 3 stations, is the one opened below.
        assertEquals(listOf("3 stations", "Auckland", "1 stations", "Wellington", "1 stations", "Canterbury"), shownTexts(root))

        // When no view has the list id, the tree is searched instead and the first RecyclerView
        // found is used.
        val list = root.findViewById<RecyclerView>(R.id.list) ?: findRecycler(root)!!
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(MainScreenStarter.idleUntil { "Harbour Pop FM" in shownTexts(root) })
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(MainScreenStarter.idleUntil { "Canterbury" in shownTexts(root) })
    }

    /**
     * Searches depth first. It returns the view itself if it is a RecyclerView, otherwise the
     * first match among a group's children in index order, and null for any other leaf.
     */
    private fun findRecycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRecycler(view.getChildAt(it)) }
        else -> null
    }
}
