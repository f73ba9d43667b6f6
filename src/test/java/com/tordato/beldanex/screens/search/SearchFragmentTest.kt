/*
 * Exercises search both from the main screen and from SearchRepositoryImpl directly, with
 * StubServer recording the requests the app sends. The first test follows the UI: the search bar
 * opens SearchFragment, a submitted query fills the station and podcast lists, "more" opens the
 * full results, back returns to search, and a podcast row opens its detail. The second test calls
 * the repository and checks how the query is cleaned against the recorded search request. The
 * third plays a chosen station and checks the stream fetch, the session's media id and the recents
 * tab.
 */
package com.tordato.beldanex.screens.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.tordato.beldanex.fragments.SearchResultsFullFragment
import com.tordato.beldanex.screens.podcasts.PodcastDetailFragment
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
class SearchFragmentTest {

    /** The search bar opens search; a query lists stations and podcasts; "see all" and a podcast open their screens. */
    @Test
    fun searchFindsStationsAndPodcastsAndOpensThem() {
        val main = MainScreenStarter.start()
        main.transitionToSearchScreen()
        idleUntil { shownFragment(main) is SearchFragment }
        val search = shownFragment(main) as SearchFragment
        val field = search.requireView().findViewById<EditText>(R.id.et_search)
        field.setText("jazz")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val stations = search.requireView().findViewById<RecyclerView>(R.id.rv_stations)
        val podcasts = search.requireView().findViewById<RecyclerView>(R.id.rv_podcasts)
        // Both lists fill from asynchronous results, so the test waits until each has a row before
        // reading texts; the texts also serve as the failure message.
        idleUntil { stations.childCount > 0 && podcasts.childCount > 0 }
        assertTrue(texts(stations).toString(), texts(stations).contains("Capital Jazz"))
        assertTrue(texts(podcasts).toString(), texts(podcasts).contains("Jazz Hour"))

        search.requireView().findViewById<View>(R.id.btn_stations_more).performClick()
        idleUntil { shownFragment(main) is SearchResultsFullFragment }
        val full = shownFragment(main) as SearchResultsFullFragment
        val list = full.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.childCount > 0 }
        assertTrue(texts(list).contains("Capital Jazz"))

        // Back pops the full results. The SearchFragment shown afterwards is looked up anew rather
        // than reusing search, and its podcast list is waited on again.
        main.onBackPressed()
        idleUntil { shownFragment(main) is SearchFragment }
        val again = shownFragment(main) as SearchFragment
        val podcastRows = again.requireView().findViewById<RecyclerView>(R.id.rv_podcasts)
        idleUntil { podcastRows.childCount > 0 }
        // The first podcast row is tapped whatever its title, since only the switch to
        // PodcastDetailFragment is checked.
        podcastRows.getChildAt(0).performClick()
        idleUntil { shownFragment(main) is PodcastDetailFragment }
        assertTrue(shownFragment(main) is PodcastDetailFragment)
    }

    /** Generic words leave the query before it is sent; a blank query asks nothing. */
    @Test
    fun queryLosesGenericWordsAndBlankAsksNothing() {
        MainScreenStarter.start()
        // Clearing the recorded requests lets the empty check and single() below see only this
        // test's searches.
        StubServer.clearReceived()
        // A blank query returns no stations and sends no search request.
        assertTrue(SearchRepositoryImpl.search("   ").stations.isEmpty())
        assertTrue(StubServer.received(StubServer.KIND_SEARCH).isEmpty())
        val result = SearchRepositoryImpl.search("Capital radio Jazz FM")
        // Dropping radio and FM from "Capital radio Jazz FM" leaves "Capital Jazz " with its
        // trailing space as the q field. single() also requires that exactly one search request
        // went out.
        assertEquals("Capital Jazz ", StubServer.received(StubServer.KIND_SEARCH).single().fields["q"])
        // The result's stations are ids, and the first one must be 1003.
        assertEquals(1003L, result.stations.first())
    }

    /** A station chosen from the results plays in the media service, then heads the recents tab's list. */
    @Test
    fun chosenStationPlaysAndBecomesRecent() {
        val main = MainScreenStarter.start()
        // The stations' stream addresses name this run's stand-in server, whatever an earlier sync
        // of the application's start found at the default address.
        val app = MainScreenStarter.syncCatalogue()
        main.transitionToSearchScreen()
        idleUntil { shownFragment(main) is SearchFragment }
        val search = shownFragment(main) as SearchFragment
        search.requireView().findViewById<EditText>(R.id.et_search).apply { setText("Auckland") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val stations = search.requireView().findViewById<RecyclerView>(R.id.rv_stations)
        // Waiting for the fragment's media controller as well ensures the tap below has a
        // controller to send the play command through.
        idleUntil { texts(stations).contains("Auckland News Talk") && search.mediaConnection?.controller != null }
        // Clearing here makes fetched() list only the GET requests that follow the tap.
        StubServer.clearReceived()
        (0 until stations.childCount).map { stations.getChildAt(it) }.first { texts(it).contains("Auckland News Talk") }.performClick()

        val fetched = { StubServer.received(StubServer.KIND_GET).map { it.path } }
        // The stream file named after the station must show up among all recorded GET paths; the
        // paths serve as the failure message.
        assertTrue(fetched().toString(), idleUntil { "stream/10021.mp3" in fetched() })
        assertTrue(MainScreenStarter.playbackState().toString(), idleUntil { MainScreenStarter.playing() })
        // The media id shown by the session is "Radio:" followed by the station id.
        assertEquals("Radio:1002", MainScreenStarter.shownMediaId())
        val recents = { app.homeTabsRepository.getElementsForTabItem(HomeTabsRepository.TYPE_RECENTS).map { it.getTitle(app) } }
        // Recents are read from HomeTabsRepository as titles, and the list must equal this single
        // station, so no other entry may be present.
        assertTrue(recents().toString(), idleUntil { recents() == listOf("Auckland News Talk") })
    }
}
