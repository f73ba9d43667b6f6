/*
 * Tests the "my list" tab through a full start: the app is started with MainScreenStarter, the
 * start's sync is allowed to finish, and the recommended page is checked before and after a
 * favourite is added. With no favourite, the recommended titles must equal the repository's top 25
 * stations in order. After a genre link is inserted and station 1001 is made a favourite and a
 * recent, they must equal the stations related to it, and the favourites and recents pages must
 * list it too.
 */
package com.tordato.beldanex.screens.favoritesrecents

import app.prilemex.RadioApplication
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.MainScreenStarter.shownFragment
import com.tordato.beldanex.screens.texts
import com.tordato.radios.nz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesRecentsFragmentTest {

    /**
     * The "my list" tab shows the favourites, the recents and the recommended stations: the
     * country's top stations while there is no favourite station, then the stations that share a
     * genre with the newest favourite station.
     */
    @Test
    fun myListTabShowsFavouritesRecentsAndRecommended() {
        val main = MainScreenStarter.start()
        val app = main.application as RadioApplication
        // The start's sync writes the catalogue again (with the stations' genres): let it end first.
        idleUntil { PreferencesHelpers.getFavoritesTimestamp(app) > 0 }
        // Switches the bottom navigation to the my list destination and polls until the nav host's
        // primary fragment is a FavoritesRecentsFragment, so its child pages are read from the
        // fragment shown at that moment.
        fun open(): FavoritesRecentsFragment {
            main.binding.bottomNavigation.selectedItemId = R.id.myListFragment
            assertTrue(idleUntil { shownFragment(main) is FavoritesRecentsFragment })
            return shownFragment(main) as FavoritesRecentsFragment
        }
        fun titles(radios: List<Radio>) = radios.map { it.getTitle(app) }
        // Every station title in the database; filtering a list's texts by it keeps only station
        // rows, in their shown order, and drops headings and other labels.
        val names = titles(Radio.getAll(app.daoSession)).toSet()
        val top = titles(CountryContentRepository().getTopStations(25))
        val recommended = open().childFragmentManager.fragments.filterIsInstance<RecommendedFragment>().single()
        // The list fills asynchronously, so this polls; the comparison is ordered, so the rows
        // must appear in the same order as the top stations.
        assertTrue(idleUntil { texts(recommended.recyclerView).filter { it in names } == top })

        // Leaves the tab and waits until it is gone before the data changes, so the later open()
        // enters the tab again.
        main.binding.bottomNavigation.selectedItemId = R.id.tab_home
        assertTrue(idleUntil { shownFragment(main) !is FavoritesRecentsFragment })
        // Canterbury Rock plays pop too, as Harbour Pop FM does.
        app.daoSession.gdaoRadioGenreDao.insert(GDAORadioGenre(1004L, 1L))
        val radio = Radio.getAll(app.daoSession).single { it.objectId == 1001L }
        UserSelectedEntity.toggleAsFavoriteAndSync(app, app.daoSession, radio)
        UserSelectedEntity.createRecent(app, app.daoSession, radio)
        // Pinned to exactly Canterbury Rock, so the poll below compares against a known list
        // rather than whatever getRelated happens to return.
        val related = titles(Radio.getRelated(app.daoSession, radio.objectId, radio.country, 25))
        assertEquals(listOf("Canterbury Rock"), related)
        // The pages are taken from the fragment shown after reopening; each of the three page
        // types must occur exactly once (single()).
        val pages = open().childFragmentManager.fragments
        val again = pages.filterIsInstance<RecommendedFragment>().single()
        assertTrue(idleUntil { texts(again.recyclerView).filter { it in names } == related })
        assertTrue(radio.getTitle(app) in texts(pages.filterIsInstance<FavoritesFragment>().single().recyclerView))
        assertTrue(radio.getTitle(app) in texts(pages.filterIsInstance<RecentsFragment>().single().recyclerView))
    }
}
