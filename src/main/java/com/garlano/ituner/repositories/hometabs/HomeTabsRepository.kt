/*
 * Supplies the home screen's tabs and the content of each tab. loadTabs takes the tabs from a JSON
 * copy in preferences while that copy is younger than REMOTE_TABS_CACHE_TIME, and otherwise from
 * the API. When neither source gives a result, it falls back to a fixed default list. The chosen
 * list is kept in the tabs field. getElementsForTabItem reads that field for API-defined tabs, so
 * it sees whatever list was last loaded, or the cache read at construction.
 */
package com.garlano.ituner.repositories.hometabs

import android.content.Context

import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

import timber.log.Timber

class HomeTabsRepository(private val context: Context) {

    companion object {
        const val TYPE_FAVORITES = "FAVORITES"
        const val TYPE_NEAR_ME = "NEAR_ME"
        const val TYPE_POPULAR_MYTUNER = "COUNTRY_TOP"
        const val TYPE_POPULAR_REGIONALS = "REGIONAL_APP_COUNTRY_TOP"
        const val TYPE_RECENTS = "RECENTS"
    }

    /**
     * Seeded from the cache even when that cache has expired, so a failed server fetch in loadTabs
     * can still return these tabs.
     */
    private var tabs: List<HomeTabInfo>? = getLocalCache().also {
        Timber.d("Home tabs: init has cache? ${it != null}")
    }

    /**
     * Used only when neither the cache nor the server produced a list; these tabs have no items
     * and are never written to the cache.
     */
    private fun getDefaultTabs() = listOf(
        HomeTabInfo(
            name = context.getString(R.string.TRANS_HOME_HEADER_RECENTS),
            type = TYPE_RECENTS,
            items = null
        ),
        HomeTabInfo(
            name = context.getString(R.string.TRANS_HOME_HEADER_FAVORITES),
            type = TYPE_FAVORITES,
            items = null
        ),
        HomeTabInfo(
            name = context.getString(R.string.TRANS_HOME_HEADER_TOP),
            type = TYPE_POPULAR_REGIONALS,
            items = null
        ),
        HomeTabInfo(
            name = context.getString(R.string.TRANS_HOME_HEADER_NEAR_ME),
            type = TYPE_NEAR_ME,
            items = null
        ),
    )

    private fun getFromServer() = apiDataSourceGetTabs(context)?.map { it.toDomain() }

    /**
     * A failure while reading or parsing is logged and turned into null, the same as having no
     * cache.
     */
    private fun getLocalCache() = runCatching {
        cacheDataSourceGetTabs()
    }.onFailure {
        Timber.e(it, "Home tabs: local cache error")
    }.getOrNull()?.map { it.toDomain() }

    /**
     * A missing timestamp reads as 0, which always counts as expired; a saved copy otherwise stays
     * fresh for 8 hours.
     */
    private fun hasLocalCacheExpired() =
        System.currentTimeMillis() - Preferences.getLongSetting(
            R.string.pref_key_home_config_last_loaded_at, 0
        ) >= REMOTE_TABS_CACHE_TIME

    private fun setLocalCache(tabs: List<HomeTabInfo>) {
        cacheDataSourceSetTabs(tabs.map { it.toAPIModel() })
    }

    /**
     * The tabs of the home screen, loaded as loadTabs does; without the favourites and recents
     * tabs when ignoreUserEntities is set.
     */
    fun getHomeTabs(ignoreUserEntities: Boolean): List<HomeTabInfo> = loadTabs().filter {
        // For example, with ignoreUserEntities set, the default list keeps only the top and
        // near-me tabs.
        !ignoreUserEntities || (it.type != TYPE_FAVORITES && it.type != TYPE_RECENTS)
    }

    /**
     * The items of one tab: the user's favourites or recents, the stations near the last known
     * location, or else the stations and podcasts that the API listed for the tab, in its order.
     */
    fun getElementsForTabItem(type: String): List<UserSelectable> = when (type) {
        TYPE_FAVORITES -> UserContentRepository().getFavorites().map { it.selectable }
        TYPE_RECENTS -> UserContentRepository().getRecents().map { it.selectable }
        TYPE_NEAR_ME -> CountryContentRepository().getNearMeStations(60)
        else -> {
            // Reads the field rather than calling loadTabs, so an unknown type, or no tabs loaded
            // yet, yields an empty list.
            val items = getTabWithType(type)?.items.orEmpty()
            // A station that the local database lacks is left out.
            val radios = CountryContentRepository().getStationsWithIds(
                items.filterIsInstance<HomeTabPlayableInfo.RadioData>().map { it.radioId }
            )
            // Walks the tab's own items so the result keeps the API order, looking up each station
            // in the map fetched in one batch above.
            items.mapNotNull { item ->
                when (item) {
                    is HomeTabPlayableInfo.RadioData -> radios[item.radioId]
                    is HomeTabPlayableInfo.PodcastData -> item.podcast.let {
                        // Podcasts need no lookup; each is built directly from its API record.
                        Podcast(it.getId(), it.name, it.description, it.artist, it.imageUrl)
                    }
                }
            }
        }
    }

    fun getTabWithType(type: String): HomeTabInfo? {
        return tabs?.firstOrNull { it.type == type }
    }

    fun loadTabs(): List<HomeTabInfo> {
        // Lazy so the stored JSON is parsed only when the timestamp says the copy is still fresh.
        val local = lazy { getLocalCache() }
        if (!hasLocalCacheExpired() && !local.value.isNullOrEmpty()) {
            Timber.d("Home tabs: local cache success")
            tabs = local.value
        } else {
            // Fetch from srv
            val serverResult = getFromServer()
            // A failed fetch leaves tabs unchanged, so an earlier or expired list is still served.
            if (serverResult != null) {
                tabs = serverResult
                setLocalCache(serverResult)
            }
        }
        // Defaults are kept in the field but not saved with a timestamp, so the next call tries
        // the server again.
        return tabs ?: getDefaultTabs().also {
            tabs = it
        }
    }
}
