package com.garlano.ituner.usecases.usercontent

import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

/**
 * The user's favourites and recents as the screens and the player use them: reading them, and
 * marking a station or podcast as favourite, each change synced as the repository does it.
 */
class RecentFavoritesUseCase(
    private val userContentRepository: UserContentRepository,
    private val podcastsRepository: PodcastsRepository,
    private val analyticsManager: AnalyticsManager2
) {

    /**
     * The favourites in the user's order, most preferred first.
     */
    fun getLastFavorites(): List<UserSelectable> = userContentRepository.getFavorites().map { it.selectable }

    /**
     * The recents, newest first.
     */
    fun getLastRecents(): List<UserSelectable> = userContentRepository.getRecents().map { it.selectable }

    /**
     * Makes a played station or episode the newest recent.
     */
    fun addRecent(selectable: UserSelectable) = userContentRepository.createRecent(selectable)

    fun isFavorite(selectable: UserSelectable): Boolean = userContentRepository.isFavorite(selectable)

    fun setIsFavorite(selectable: UserSelectable, isFavorite: Boolean) {
        userContentRepository.setIsFavorite(selectable, isFavorite)
    }

    /**
     * Runs on the calling thread; returns true when the item is a favourite afterwards.
     */
    fun toggleFavoriteSync(selectable: UserSelectable): Boolean = userContentRepository.toggleFavorite(selectable)
}
