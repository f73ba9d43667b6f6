/*
 * Names where a playback list came from: fixed sources are singleton objects, while region and
 * podcast sources carry an id.
 */
package com.garlano.ituner.media.service2.queue

sealed class PlaylistOrigin {

    object None : PlaylistOrigin()

    object FavoriteStations : PlaylistOrigin()

    object RecentStations : PlaylistOrigin()

    object TopStations : PlaylistOrigin()


    /**
     * As a data class, two origins with the same regionId compare equal.
     */
    data class RegionStations(val regionId: Long) : PlaylistOrigin()

    object NearMeStations : PlaylistOrigin()


    data class Podcast(val podcastId: Long) : PlaylistOrigin()
}
