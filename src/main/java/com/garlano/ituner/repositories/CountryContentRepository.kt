/*
 * Reads stations, podcasts, countries, states and regions from the app's database session and
 * shapes the results into lists, maps or RegionData. The session is fetched from the application
 * instance on every call. The default country code from Preferences and the last known location
 * from MytunerLocationManager decide which query runs, so results follow changes to either without
 * any reset. Every method that takes a count turns a negative count into a limit of 1000 before
 * querying. The class holds no state of its own, so its methods may be called in any order.
 */
package com.garlano.ituner.repositories

import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.RadioList
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStateDao

class CountryContentRepository {

    /**
     * Read on every call rather than cached, so a change of default country applies from the next
     * query onward.
     */
    private fun getCurrentCountryCode() = Preferences.getDefaultCountryCode(false)

    fun getStationsWithIdsSorted(ids: List<Long>): List<Radio> {
        return Radio.getAllForIdsSorted(MyApplication.getInstance().daoSession, ids)
    }

    fun getStationsWithIds(ids: List<Long>): HashMap<Long, Radio> {
        return Radio.getAllForIds(MyApplication.getInstance().daoSession, ids)
    }

    fun getPodcasts(): List<Podcast> {
        return PodcastsRepository.getInstance().getPodcasts(
                Country.getByCountryCode(MyApplication.getInstance().daoSession, getCurrentCountryCode())?.code ?: return listOf()
        ) ?: listOf()
    }

    fun getPodcastEpisodes(podcastId: Long): List<PodcastEpisode> {
        return PodcastsRepository.getInstance().getEpisodesForPodcast(podcastId, true) ?: listOf()
    }

    fun getNearMeStations(count: Int): List<Radio> {
        // With no recorded location the result is empty, so near-me stations appear only once a
        // location is known; a null from getClosest also becomes an empty list.
        val mytunerLocation = MytunerLocationManager.getLastLocation()
        return if (mytunerLocation == null) {
            listOf()
        } else {
            Radio.getClosest(
                    MyApplication.getInstance().daoSession, mytunerLocation.latitude, mytunerLocation.longitude,
                    // a negative count falls back to a limit of 1000
                    if (count < 0) 1000 else count
            ) ?: listOf()
        }
    }

    fun getTopStations(count: Int): List<Radio> {
        // Three cases: no default code, or a code with no Country row, falls back to the global
        // top list. A country with useStates ranks by the state nearest the last location, which
        // may be passed as null. Any other country gets its own top list. For example, count -5
        // with no country calls Radio.getTop with 1000.
        val country = getCurrentCountryCode()?.let { Country.getByCountryCode(MyApplication.getInstance().daoSession, it) }
        return if (country == null) {
            Radio.getTop(MyApplication.getInstance().daoSession, if (count < 0) 1000 else count)
        } else {
            if (country.useStates) {
                Radio.getTopForNearestState(
                        MyApplication.getInstance().daoSession, country.id,
                        MytunerLocationManager.getLastLocation()?.let { UserLocation(it.latitude, it.longitude) },
                        if (count < 0) 1000 else count
                )
            } else {
                Radio.getTopForCountry(
                        MyApplication.getInstance().daoSession, country.id,
                        if (count < 0) 1000 else count
                )
            }
        }
    }

    /**
     * The country whose name, written as one word ("newZealand" for New Zealand), is given, case
     * and spaces aside; null when the database holds no such country.
     */
    fun getCountryByName(name: String): Country? {
        // Both sides drop spaces and lowercase, so "New Zealand", "newzealand" and "newZealand"
        // all reduce to "newzealand".
        val key = name.replace(" ", "").lowercase()
        // Linear scan over every country; the first match wins when two names reduce to the same
        // key, and a country with a null name never matches.
        return Country.getAll(MyApplication.getInstance().daoSession)?.firstOrNull {
            it.name?.replace(" ", "")?.lowercase() == key
        }
    }

    fun getTopStationsForCountry(countryId: Long, count: Int): List<Radio> {
        return Radio.getTopForCountry(MyApplication.getInstance().daoSession, countryId, if (count < 0) 1000 else count)
    }

    fun hasStationsByRegions(): Boolean {
        return RadioList.hasStates(MyApplication.getInstance().daoSession)
    }

    fun getStationRegions(): List<RegionData> {
        return RadioList.getAllWithRadios(MyApplication.getInstance().daoSession).map {
            // One count query runs per radio list, so the cost grows with the number of lists; the
            // order is whatever getAllWithRadios returns.
            val numStations = Radio.countForRadioList(MyApplication.getInstance().daoSession, it.id)
            RegionData(it.id, it.name, numStations)
        }
    }

    /**
     * The states of the country with the given database id (-1: the default country), by name,
     * each with its number of stations; empty when the country has none or is not known.
     */
    fun getStates(countryId: Long): List<RegionData> {
        val session = MyApplication.getInstance().daoSession
        val id = if (countryId == -1L) {
            Country.getByCountryCode(session, getCurrentCountryCode())?.id ?: return listOf()
        } else {
            countryId
        }
        // States are filtered by country id and sorted by name ascending. A null state name
        // becomes an empty string, and each count is the size of the full station list loaded for
        // that state.
        return session.getGDAOStateDao().queryBuilder()
                .where(GDAOStateDao.Properties.Country.eq(id))
                .orderAsc(GDAOStateDao.Properties.Name)
                .list()
                .map { RegionData(it.id, it.name ?: "", Radio.getAllForState(session, it.id).size.toLong()) }
    }

    /**
     * The regions (radio lists) that hold stations, by rank.
     */
    fun getRegions(): List<RegionData> = getStationRegions()

    /**
     * The region of the given id among getRegions(); none for an id no radio list has, such as
     * the worldwide -1.
     */
    fun getRegions(id: Long): List<RegionData> = getStationRegions().filter { it.id == id }

    fun getStationsFromRegion(radioListId: Long, count: Int): List<Radio> {
        return Radio.getAllForRadioList(
                MyApplication.getInstance().daoSession, radioListId,
                if (count < 0) 1000 else count
        )
    }

    fun searchLocalStation(query: String): Radio? {
        // The search is limited to Preferences.getDefaultCountry(), so the same query can find a
        // different station after the default country changes.
        return Radio.searchRadio(MyApplication.getInstance().daoSession, query, Preferences.getDefaultCountry())
    }
}
