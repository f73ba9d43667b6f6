package com.tordato.beldanex.screens.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.tordato.beldanex.screens.home.favorites.HomeFavoritesFragment
import com.tordato.beldanex.screens.home.tabitem.HomeTabItemFragment

class HomeTabsPagerAdapter(manager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(manager, lifecycle) {

    var tabsData: List<HomeTabInfo>? = null

    override fun createFragment(position: Int): Fragment {
        // The favourites tab has its own page, which reloads when the favourites change.
        if (tabsData!![position].type == HomeTabsRepository.TYPE_FAVORITES) return HomeFavoritesFragment()
        return HomeTabItemFragment.newInstance(tabsData!![position].type)
    }

    /**
     * The name of the tab as the API gives it; null while there are no tabs.
     */
    fun getTabTitle(position: Int): String? = tabsData?.getOrNull(position)?.name

    override fun getItemCount(): Int {
        return tabsData?.size ?: 0
    }

    /**
     * The id comes from the tab type's hash, so each tab keeps its fragment across reorders;
     * containsItem must use the same scheme.
     */
    override fun getItemId(position: Int): Long {
        return requireNotNull(tabsData)[position].type.hashCode().toLong()
    }

    /**
     * Returns false while there are no tabs, so no saved fragment counts as present.
     */
    override fun containsItem(itemId: Long): Boolean {
        val tabs = this.tabsData
        return !(tabs == null || tabs.isEmpty()) && tabs.find { it.type.hashCode().toLong() == itemId } != null
    }
}
