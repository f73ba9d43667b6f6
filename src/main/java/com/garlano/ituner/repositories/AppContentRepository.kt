package com.garlano.ituner.repositories

import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.repositories.model.UserSelectableHolder
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import io.reactivex.Single

/**
 * Facade over country-wide content and per-user content; every call is passed straight through to
 * one of the two.
 */
class AppContentRepository(
    countryContentRepository: CountryContentRepository,
    userContentRepository: UserContentRepository
) {
    private val content = countryContentRepository
    private val userContent = userContentRepository

    fun getStationsWithIdsSorted(ids: List<Long>): List<Radio> =
        content.getStationsWithIdsSorted(ids)

    fun getStationsWithIds(ids: List<Long>): HashMap<Long, Radio> =
        content.getStationsWithIds(ids)

    fun getPodcasts(): List<Podcast> =
        content.getPodcasts()

    fun getPodcastEpisodes(podcastId: Long): List<PodcastEpisode> =
        content.getPodcastEpisodes(podcastId)

    /**
     * Near-me results are always capped at 60 stations here, so the negative-count fallback to
     * 1000 never applies.
     */
    fun getNearMeStations(): List<Radio> =
        content.getNearMeStations(60)

    fun getTopStations(limit: Int): List<Radio> =
        content.getTopStations(limit)

    /**
     * Hands the callback the country of the given one-word name ("newZealand"), or null when the
     * database does not hold it; the call runs on the calling thread.
     */
    fun getTopCountry(name: String, callback: (Country?) -> Unit) {
        callback(content.getCountryByName(name))
    }

    /**
     * The top stations of the country of the given one-word name, at most limit of them; fails
     * when the database does not hold the country.
     */
    fun getTopCountryStations(name: String, limit: Int): Single<List<UserSelectable>> = Single.fromCallable {
        val country = content.getCountryByName(name) ?: throw IllegalStateException("No country named $name")
        content.getTopStationsForCountry(country.id, limit)
    }

    fun hasStationsByRegions(): Boolean =
        content.hasStationsByRegions()

    fun getStationRegions(): List<RegionData> =
        content.getStationRegions()

    fun getStationsFromRegion(radioListId: Long, limit: Int): List<Radio> =
        content.getStationsFromRegion(radioListId, limit)

    fun searchLocalStation(query: String): Radio? =
        content.searchLocalStation(query)

    /**
     * Recents and favorites come from the user's own data, not the current country's catalogue.
     */
    fun getRecents(): List<UserSelectableHolder> =
        userContent.getRecents()

    fun getFavorites(): List<UserSelectableHolder> =
        userContent.getFavorites()
}
