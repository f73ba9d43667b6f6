/*
 * Answers a media browser's requests by turning string media ids into lists of browsable or
 * playable MediaItems. Fixed ids such as the root or favorites match a constant exactly, while
 * region and podcast ids carry a numeric argument in the form "type/id". loadNode picks the
 * repository query for an id, converts each result with the node builders and hands the list to
 * its callback on the calling thread. mapParentIdToPlaylist reads the same ids to pick a
 * PlaylistOrigin, and search maps search results with the same conversion as favorites and
 * recents.
 */
package com.garlano.ituner.media.service2.mediabrowser

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat

import com.garlano.ituner.media.service2.queue.PlaylistOrigin
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.repositories.search.SearchRepository
import com.garlano.itunerlib.R
import app.database2.DatabaseManager
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

class CarMediaBrowser(
    private val context: Context,
    private val repository: AppContentRepository,
    private val searchRepository: SearchRepository,
) {
    companion object {
        const val BROWSABLE_ROOT = "__ROOT__"

        const val PLAYABLE_RADIO = "RADIO"
        const val PLAYABLE_PODCAST_EPISODE = "PODCAST_EPISODE"

        const val BROWSABLE_TOP_STATIONS = "NAV_STATION_TOPS"
        const val BROWSABLE_RECENTS = "NAV_RECENTS"
        const val BROWSABLE_NEAR_ME = "NAV_NEAR_ME"
        const val BROWSABLE_FAVORITES = "NAV_FAVORITES"

        const val BROWSABLE_STATION_REGION_LIST = "NAV_STATION_REGION_LIST"
        const val BROWSABLE_STATION_REGION_DETAIL = "NAV_STATION_REGION_DETAIL"
        const val BROWSABLE_PODCASTS = "NAV_PODCASTS"
        const val BROWSABLE_PODCAST_EPISODES = "NAV_PODCAST_EPISODES"

        const val NODE_EMPTY = "__EMPTY__"

        /**
         * Joins a node type and its numeric argument; loadNode and mapParentIdToPlaylist split on
         * it and read the last segment back as a Long.
         */
        private const val MEDIA_ID_DELIMITER = '/'
    }

    /**
     * Browsable items are ones the client can open, which makes it call loadNode again with this
     * mediaId as the parent id.
     */
    private fun buildBrowsableNode(mediaId: String, iconUri: Uri?, title: CharSequence?, subtitle: CharSequence? = null) =
        MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setIconUri(iconUri)
                .build(),
            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
        )

    private fun buildPlayableNode(mediaId: String, title: CharSequence?, subtitle: CharSequence?, iconUri: Uri?) =
        MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setIconUri(iconUri)
                .build(),
            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
        )

    /**
     * Media id, title, subtitle and icon all come from the Playable itself, so the id that comes
     * back on playback is the item's own mediaID.
     */
    private fun buildPlayableNode(it: Playable) = buildPlayableNode(
        mediaId = it.mediaID,
        title = it.getTitle(context),
        subtitle = it.getSubTitle(context),
        iconUri = Uri.parse(it.getImageURL(true)),
    )

    /**
     * The podcast opens as a folder whose id embeds the podcast id, for example id 7 gives
     * "NAV_PODCAST_EPISODES/7", which loadNode resolves to that podcast's episodes.
     */
    private fun buildPodcastNode(it: Podcast) = buildBrowsableNode(
        mediaId = formatMediaId(BROWSABLE_PODCAST_EPISODES, it.id),
        iconUri = Uri.parse(it.getImageURL(true)),
        title = it.getTitle(context),
        subtitle = it.getSubTitle(context),
    )

    /**
     * The subtitle puts the region's station count into the localized label, so a region with 12
     * stations passes "12".
     */
    private fun buildRegionNode(it: RegionData): MediaBrowserCompat.MediaItem {
        return buildBrowsableNode(
            mediaId = formatMediaId(BROWSABLE_STATION_REGION_DETAIL, it.id),
            iconUri = null,
            title = it.name,
            subtitle = context.getString(R.string.TRANS_COUNT_LABEL_STATIONS, it.stationsCount.toString())
        )
    }

    /**
     * Builds the top-level menu in a fixed order: top stations, then regions if any, then
     * favorites, recents, near me and podcasts, giving five or six rows.
     */
    private fun buildRootBrowsable(): List<MediaBrowserCompat.MediaItem> {
        val children = mutableListOf<MediaBrowserCompat.MediaItem>()

        val topStationsRow = buildBrowsableNode(mediaId = BROWSABLE_TOP_STATIONS,
            iconUri = null,
            title = context.getString(R.string.TRANS_HOME_HEADER_TOP))

        val recentsRow = buildBrowsableNode(mediaId = BROWSABLE_FAVORITES,
            iconUri = null,
            title = context.getString(R.string.TRANS_HOME_HEADER_FAVORITES))

        val recentsRowy = buildBrowsableNode(mediaId = BROWSABLE_RECENTS,
            iconUri = null,
            title = context.getString(R.string.TRANS_HOME_HEADER_RECENTS))

        val nearMeRow = buildBrowsableNode(mediaId = BROWSABLE_NEAR_ME,
            iconUri = null,
            title = context.getString(R.string.TRANS_HOME_HEADER_NEAR_ME))

        val podcastsRow = buildBrowsableNode(mediaId = BROWSABLE_PODCASTS,
            iconUri = null,
            title = context.getString(R.string.TRANS_DRAWER_ROW_PODCASTS))

        // The regions row is shown only when the repository reports stations grouped by region.
        val regionsRow = if (repository.hasStationsByRegions()) {
            buildBrowsableNode(mediaId = BROWSABLE_STATION_REGION_LIST,
                iconUri = null,
                title = context.getString(R.string.TRANS_DRAWER_ROW_LOCAL_REGIONS))
        } else {
            null
        }

        children.add(topStationsRow)
        regionsRow?.let(children::add)

        children.add(recentsRow)
        children.add(recentsRowy)
        children.add(nearMeRow)

        children.add(podcastsRow)

        return children
    }

    /**
     * Tries to initialize the database once if needed, checks again and throws if it is still not
     * ready.
     */
    private fun checkDatabaseInitialized() {
        if (!DatabaseManager.isDatabaseInitialized(context)) {
            DatabaseManager.initializeDatabase2(context)
            if (!DatabaseManager.isDatabaseInitialized(context)) {
                throw RuntimeException("Content database not initialized")
            }
        }
    }

    private fun formatMediaId(type: String, argument: Long) = "$type$MEDIA_ID_DELIMITER$argument"

    /**
     * Podcasts become browsable folders; any other UserSelectable is cast to Playable and becomes
     * a playable item, so it has to be one.
     */
    private fun mapUserSelectable(userSelectable: UserSelectable): MediaBrowserCompat.MediaItem {
        return when (userSelectable) {
            is Podcast -> { buildPodcastNode(userSelectable) }
            else -> { buildPlayableNode(userSelectable as Playable) }
        }
    }

    /**
     * Exact-match ids are tested before the prefix checks; neither prefix is the start of another
     * known id, so the order of the branches does not change which one matches.
     */
    fun loadNode(parentId: String, onLoaded: (List<MediaBrowserCompat.MediaItem>?) -> Unit) {
        val children = when {
            parentId == BROWSABLE_ROOT -> {
                // Only a root request runs the database check, so it comes before the menu is
                // returned.
                checkDatabaseInitialized()

                buildRootBrowsable()
            }

            parentId == BROWSABLE_FAVORITES -> {
                repository.getFavorites()
                    .map { mapUserSelectable(it.selectable) }
            }

            parentId == BROWSABLE_RECENTS -> {
                repository.getRecents()
                    .map { mapUserSelectable(it.selectable) }
            }

            parentId == BROWSABLE_TOP_STATIONS -> {
                // Top stations are capped at 200 entries, the same cap used for a region's
                // stations.
                repository.getTopStations(200)
                    .map { buildPlayableNode(it) }
            }

            parentId == BROWSABLE_STATION_REGION_LIST -> {
                repository.getStationRegions()
                    .map { buildRegionNode(it) }
            }

            parentId.startsWith(BROWSABLE_STATION_REGION_DETAIL) -> {
                // For "NAV_STATION_REGION_DETAIL/42" the last segment "42" gives region id 42; an
                // id with no numeric segment throws NumberFormatException here.
                val id = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                repository.getStationsFromRegion(id, 200)
                    .map { buildPlayableNode(it) }
            }

            parentId == BROWSABLE_NEAR_ME -> {
                repository.getNearMeStations()
                    .map { buildPlayableNode(it) }
            }

            parentId == BROWSABLE_PODCASTS -> {
                repository.getPodcasts()
                    .map { buildPodcastNode(it) }
            }

            parentId.startsWith(BROWSABLE_PODCAST_EPISODES) -> {
                val id = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                repository.getPodcastEpisodes(id)
                    .map { buildPlayableNode(it) }
            }

            else -> {
                // Unknown media id: notify with null to signal a failure
                return onLoaded(null)
            }
        }

        // Reached for every known id, so an empty repository result is passed on as an empty list
        // and not as null.
        onLoaded(children)
    }

    /**
     * Picks the playlist context for items played from a given parent, so the next and previous
     * items come from the same list.
     */
    fun mapParentIdToPlaylist(parentId: String?): PlaylistOrigin {
        return when {
            // Once null is handled, parentId is smart-cast to non-null for the string checks
            // below.
            parentId == null -> PlaylistOrigin.None
            parentId == BROWSABLE_FAVORITES -> PlaylistOrigin.FavoriteStations
            parentId == BROWSABLE_RECENTS -> PlaylistOrigin.RecentStations
            parentId == BROWSABLE_TOP_STATIONS -> PlaylistOrigin.TopStations
            // Same parsing as in loadNode, for example "NAV_STATION_REGION_DETAIL/42" gives
            // RegionStations(42).
            parentId.startsWith(BROWSABLE_STATION_REGION_DETAIL) -> {
                val id = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                PlaylistOrigin.RegionStations(id)
            }
            parentId == BROWSABLE_NEAR_ME -> PlaylistOrigin.NearMeStations
            parentId.startsWith(BROWSABLE_PODCAST_EPISODES) -> {
                val id = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                PlaylistOrigin.Podcast(id)
            }
            else -> PlaylistOrigin.None
        }
    }

    fun search(query: String, onLoaded: (List<MediaBrowserCompat.MediaItem>?) -> Unit) {
        // Any exception thrown by the search becomes null, which reaches the callback as a
        // failure; mapping happens outside runCatching, so errors there still propagate.
        val result = runCatching {
            searchRepository.searchSingle(query)
        }.getOrNull()
            ?.map { mapUserSelectable(it) }

        onLoaded(result)
    }
}
