/*
 * One item of a home tab: either a station known only by its id, or a whole podcast record.
 */
package com.garlano.ituner.repositories.hometabs

import com.garlano.mytuner.dataprovider.api.APIResponse

sealed class HomeTabPlayableInfo {
    data class RadioData(val radioId: Long): HomeTabPlayableInfo()
    data class PodcastData(val podcast: APIResponse.APIPodcast): HomeTabPlayableInfo()
}
