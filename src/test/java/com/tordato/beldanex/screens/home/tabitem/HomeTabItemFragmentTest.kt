package com.tordato.beldanex.screens.home.tabitem

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.prilemex.RadioApplication
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.android.material.tabs.TabLayout
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.MainScreenStarter.shownFragment
import com.tordato.beldanex.screens.home.favorites.HomeFavoritesFragment
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.shownTexts
import com.tordato.beldanex.screens.texts
import com.tordato.radios.nz.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTabItemFragmentTest {

    private val app = RadioApplication.getInstance()

    private fun favorites() = UserContentRepository().getFavorites().map { it.selectable.getTitle(app) }

    /** The list of the home page that is shown for the tab of the given type. */
    private fun tabList(main: MainActivity, type: String): RecyclerView? =
        shownFragment(main).childFragmentManager.fragments
            .firstOrNull { if (type == "FAVORITES") it is HomeFavoritesFragment else it.arguments?.getString(HomeTabItemFragment.ARGS_HOME_TAB_TYPE) == type }
            ?.view?.findViewById(R.id.home_tab_item_list)

    private fun heart(list: RecyclerView, title: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(title) }
            .findViewById<View>(R.id.ib_icon_fav).performClick()

    /** In list mode a row's heart stores the station as favourite, the favourites tab lists it, and its heart there removes it from both. */
    @Test
    fun heartAddsToFavoritesTabAndRemoves() {
        PreferencesHelpers.setBooleanSetting(app, R.string.pref_key_best_list_is_grid, false)
        val main = MainScreenStarter.start()
        val top = { tabList(main, "COUNTRY_TOP") }
        assertTrue(idleUntil { top()?.let { texts(it).contains("Harbour Pop FM") } == true })
        heart(top()!!, "Harbour Pop FM")
        assertTrue(idleUntil { favorites() == listOf("Harbour Pop FM") })

        val tabs = main.findViewById<TabLayout>(R.id.cr_home_tabs)
        tabs.getTabAt(1)!!.select()
        val favoritesTab = { tabList(main, "FAVORITES") }
        assertTrue(idleUntil { favoritesTab()?.let { texts(it).contains("Harbour Pop FM") } == true })
        heart(favoritesTab()!!, "Harbour Pop FM")
        assertTrue(idleUntil { favorites().isEmpty() })
        assertTrue(idleUntil { !texts(favoritesTab()!!).contains("Harbour Pop FM") })
    }

    /** Tapping a station of the home screen's top list plays it in the media service, tagged with the tab. */
    @Test
    fun tappingAStationPlaysIt() {
        val main = MainScreenStarter.start()
        val pager = main.findViewById<ViewPager2>(R.id.cr_home_view_pager)
        assertTrue(idleUntil { rowWith(pager, "Harbour Pop FM") != null })
        rowWith(pager, "Harbour Pop FM")!!.performClick()
        assertTrue(idleUntil { MainScreenStarter.shownMediaId() == "Radio:1001" })
    }

    /** A tab with nothing to list (no favourites yet) says that the list is empty. */
    @Test
    fun emptyTabShowsTheEmptyMessage() {
        val main = MainScreenStarter.start()
        val tabs = main.findViewById<TabLayout>(R.id.cr_home_tabs)
        assertTrue(idleUntil { tabs.tabCount > 1 })
        tabs.getTabAt(1)!!.select()
        val pager = main.findViewById<ViewPager2>(R.id.cr_home_view_pager)
        assertTrue(shownTexts(pager).toString(), idleUntil { "The list is empty." in shownTexts(pager) })
    }

    /** The shown row of a list that holds text (the deepest one: the pager's pages are rows too). */
    private fun rowWith(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is ViewGroup) (0 until view.childCount).forEach { i -> rowWith(view.getChildAt(i), text)?.let { return it } }
        return if (view.parent is RecyclerView && text in shownTexts(view)) view else null
    }
}
