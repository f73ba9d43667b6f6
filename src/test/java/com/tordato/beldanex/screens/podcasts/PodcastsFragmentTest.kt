package com.tordato.beldanex.screens.podcasts

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.MainScreenStarter.shownFragment
import com.tordato.beldanex.screens.texts
import com.tordato.radios.nz.R
import com.tordato.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PodcastsFragmentTest {

    /** The podcasts tab lists the country's podcasts; one opens its description and episodes, newest first; a tapped episode plays; back lists the podcasts. */
    @Test
    fun podcastOpensItsEpisodes() {
        val main = MainScreenStarter.start()
        main.binding.bottomNavigation.selectedItemId = R.id.tab_podcasts
        idleUntil { shownFragment(main) is PodcastsFragment }
        val list = shownFragment(main).requireView().findViewById<RecyclerView>(R.id.rv_main)
        // A podcast that no other test opens: the repository keeps the episodes it loaded for the process.
        idleUntil { texts(list).contains("Kiwi Stories") }
        rowWith(list, "Kiwi Stories").performClick()
        idleUntil { shownFragment(main) is PodcastDetailFragment }
        val detail = shownFragment(main) as PodcastDetailFragment
        val episodes = detail.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { episodes.childCount > 0 && detail.coordinator?.controller != null }
        assertEquals("Tales from around New Zealand.", detail.requireView().findViewById<TextView>(R.id.tv_description).text.toString())
        // Newest first.
        assertEquals("Mountain Songs", texts(episodes).first())

        // The tap plays the episode in the media service (the shadow passes the command on).
        rowWith(episodes, "Island Hopping").performClick()
        assertTrue(MainScreenStarter.playbackState().toString(), idleUntil { MainScreenStarter.playing() })
        assertEquals(MediaServiceMediaId.PodcastEpisodeId(70012, 7001).toMediaSessionId(), MainScreenStarter.shownMediaId())

        // Back lists the podcasts again.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil { (shownFragment(main) as? PodcastsFragment)?.view?.let { texts(it.findViewById<RecyclerView>(R.id.rv_main)).contains("Kiwi Stories") } == true })
    }

    /** A podcast whose episodes the API cannot give shows the detail screen's error message. */
    @Test
    fun unreachableApiShowsTheError() {
        val main = MainScreenStarter.start()
        StubServer.stop()
        // As MainActivity opens a chosen podcast.
        main.binding.bottomNavigation.selectedItemId = R.id.tab_podcasts
        Navigation.findNavController(main, R.id.nav_host_fragment).navigate(R.id.action_to_podcast_detail,
            Bundle().apply { putSerializable("argPodcast", Podcast(7003, "Notícias da Manhã", null, "Porto Notícias", null, 1)) })
        idleUntil { shownFragment(main) is PodcastDetailFragment }
        val detail = shownFragment(main).requireView()
        val message = detail.findViewById<TextView>(R.id.tv_message)
        assertTrue(idleUntil { message.isShown })
        assertEquals(main.getString(R.string.generic_error_message), message.text.toString())
        assertEquals(0, detail.findViewById<RecyclerView>(R.id.recycler_view).childCount)
    }

    private fun rowWith(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
}
