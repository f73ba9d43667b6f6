/*
 * Turns media ids from the playback session into Playable objects, finds a playable for a search
 * query, and answers whether an id is a favorite. getPlayable and isFavorite branch on the
 * MediaServiceMediaId subtype: radios come from the database, and podcast episodes and podcasts
 * come from PodcastsRepository.
 */
package com.garlano.ituner.repositories

import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity

class PlayableContentRepository {

    fun getPlayable(id: MediaServiceMediaId): Playable? {
        // Any id subtype other than radio or podcast episode yields null.
        return when (id) {
            is MediaServiceMediaId.RadioId -> {
                Radio.get(MyApplication.getInstance().daoSession, id.radioId)
            }
            is MediaServiceMediaId.PodcastEpisodeId -> {
                PodcastsRepository.getInstance().getLocalEpisode(id.episodeId, id.podcastId)
            }
            else -> null
        }
    }

    /**
     * The first playable the search API finds for a spoken or typed query; when the API cannot be
     * reached, the default country's station of that name in the local database, or null.
     */
    fun getSearchPlayable(query: String): Playable? {
        // Any exception from the remote search is swallowed and treated as no result, so the local
        // fallback below still runs.
        val found = try {
            SearchRepositoryImpl.searchSingle(query)
        } catch (e: Exception) {
            null
        }
        // The local search also runs when the remote results hold no Playable at all.
        return found?.filterIsInstance<Playable>()?.firstOrNull()
                ?: CountryContentRepository().searchLocalStation(query)
    }

    fun isFavorite(id: MediaServiceMediaId): Boolean {
        // For an episode id the podcast, not the episode, is checked, so every episode of a
        // favorite podcast reports true. A radio id with no database row reports false.
        return when (id) {
            is MediaServiceMediaId.RadioId -> getPlayable(id)?.let {
                UserSelectedEntity.isFavorite(MyApplication.getInstance().daoSession, it)
            } ?: false
            is MediaServiceMediaId.PodcastEpisodeId ->
                UserSelectedEntity.isFavorite(
                        MyApplication.getInstance().daoSession,
                        PodcastsRepository.getInstance().getLocalPodcast(id.podcastId)
                )
        }
    }

}
