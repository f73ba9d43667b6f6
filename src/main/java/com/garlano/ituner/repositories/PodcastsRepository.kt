package com.garlano.ituner.repositories

import app.prilemex.RadioApplication as MyApplication
import com.garlano.mytuner.dataprovider.api.ApiManager
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * Podcasts of a country, a podcast's details and its episodes from the radio API, and the podcasts
 * the user keeps in the local database. The episodes last loaded for each podcast are kept in
 * memory, so a played episode can be found again by its ids.
 */
class PodcastsRepository private constructor() {

    private interface Service {
        @GET("v1/podcasts")
        fun getPodcasts(@Query("country_code") countryCode: String?, @Query("page_size") pageSize: Int): Call<PodcastsAnswer>

        @GET("v1/podcasts/{id}")
        fun getPodcast(@Path("id") podcastId: Long): Call<PodcastAnswer>

        @GET("v1/podcasts/{id}/episodes")
        fun getEpisodes(@Path("id") podcastId: Long, @Query("page_size") pageSize: Int): Call<EpisodesAnswer>
    }

    private class ApiPodcast(
        @SerializedName("id") val id: Long,
        @SerializedName("name") val name: String?,
        @SerializedName("artist") val artist: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("rank") val rank: Int
    )

    private class ApiEpisode(
        @SerializedName("id") val id: Long,
        @SerializedName("podcast_id") val podcastId: Long,
        @SerializedName("title") val title: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("duration") val duration: Long,
        @SerializedName("published") val published: Long
    )

    private class PodcastsAnswer(@SerializedName("podcasts") val podcasts: List<ApiPodcast>?)
    private class PodcastAnswer(@SerializedName("podcast") val podcast: ApiPodcast?)
    private class EpisodesAnswer(@SerializedName("episodes") val episodes: List<ApiEpisode>?)

    private val episodesByPodcast = ConcurrentHashMap<Long, List<PodcastEpisode>>()

    private val session
        get() = MyApplication.getInstance().daoSession

    private fun service(): Service? = if (ApiManager.isReady()) ApiManager.create(Service::class.java) else null

    private fun ApiPodcast.toPodcast() = Podcast(id, name, description, artist, imageUrl, rank)

    /**
     * The podcasts of the country, best ranked first; null when the API cannot be reached.
     * Blocks the calling thread.
     */
    fun getPodcasts(countryCode: String?): List<Podcast>? = runCatching {
        service()?.getPodcasts(countryCode, 100)?.execute()?.body()?.podcasts?.map { it.toPodcast() }
    }.getOrNull()

    /**
     * The podcast as the API describes it; null when it is unknown or the API cannot be reached.
     * Blocks the calling thread.
     */
    fun getPodcastInfo(podcastId: Long): Podcast? = runCatching {
        service()?.getPodcast(podcastId)?.execute()?.body()?.podcast?.toPodcast()
    }.getOrNull()

    /**
     * The episodes of the podcast, newest first. With useCache, episodes already loaded in this
     * process are given without asking the API again. Null when the API cannot be reached and
     * nothing is cached. Blocks the calling thread.
     */
    fun getEpisodesForPodcast(podcastId: Long, useCache: Boolean): List<PodcastEpisode>? {
        if (useCache) {
            episodesByPodcast[podcastId]?.let { return it }
        }
        val episodes = runCatching {
            service()?.getEpisodes(podcastId, 100)?.execute()?.body()?.episodes?.map {
                PodcastEpisode(it.id, podcastId, it.title, it.description, it.imageUrl, it.url, it.duration, Date(it.published))
            }
        }.getOrNull() ?: return episodesByPodcast[podcastId]
        episodesByPodcast[podcastId] = episodes
        return episodes
    }

    /**
     * The podcast as stored in the local database, or null when the user keeps no such podcast.
     */
    fun getLocalPodcast(podcastId: Long): Podcast? = Podcast.get(session, podcastId)

    /**
     * An episode among those loaded for its podcast in this process, or null.
     */
    fun getLocalEpisode(episodeId: Long, podcastId: Long): PodcastEpisode? =
        episodesByPodcast[podcastId]?.firstOrNull { it.id == episodeId }

    companion object {
        private val sharedInstance by lazy { PodcastsRepository() }

        @JvmStatic
        fun getInstance(): PodcastsRepository = sharedInstance
    }
}
