package com.tordato.beldanex.screens.podcasts

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.MainScreenStarter.shownFragment
import com.tordato.beldanex.screens.texts
import com.tordato.radios.nz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PodcastsFragmentTest {

    /** The podcasts tab lists the country's podcasts; one opens its description and episodes, newest first, ready to play. */
    @Test
    fun podcastOpensItsEpisodes() {
        val main = MainScreenStarter.start()
        main.binding.bottomNavigation.selectedItemId = R.id.tab_podcasts
        idleUntil { shownFragment(main) is PodcastsFragment }
        val list = shownFragment(main).requireView().findViewById<RecyclerView>(R.id.rv_main)
        idleUntil { texts(list).contains("Jazz Hour") }
        rowWith(list, "Jazz Hour").performClick()
        idleUntil { shownFragment(main) is PodcastDetailFragment }
        val detail = shownFragment(main) as PodcastDetailFragment
        val episodes = detail.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { episodes.childCount > 0 && detail.coordinator?.controller != null }
        assertEquals("An hour of jazz history.", detail.requireView().findViewById<TextView>(R.id.tv_description).text.toString())
        // Newest first.
        assertEquals("Cool Jazz", texts(episodes).first())

        // Robolectric delivers no MediaController command to a session's callback (not even a
        // direct playFromMediaId), so the tap is checked only to be taken by the connected coordinator.
        assertNotNull(detail.coordinator?.controller)
        assertTrue(rowWith(episodes, "Bebop Beginnings").performClick())
    }

    private fun rowWith(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
}
