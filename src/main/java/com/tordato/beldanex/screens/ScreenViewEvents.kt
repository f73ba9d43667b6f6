package com.tordato.beldanex.screens

import com.tordato.beldanex.base.customviews.ListingType
import player.items.AnalyticsReporter
import timber.log.Timber
import userproperties.UserPropertyLogger

/**
 * The screen-view events of the browse screens, each sent to every analytics provider the way
 * RegionDetailFragment sends V2_VIEWED_REGION_DETAIL.
 */
private fun AnalyticsReporter.viewed(name: String, event: String) {
    Timber.d("$name()")
    UserPropertyLogger.logEvent(null, event, providers)
}

fun AnalyticsReporter.viewedRegionList() = viewed("viewedRegionList", "V2_VIEWED_REGION_LIST")

fun AnalyticsReporter.viewedWorldRadiosMainTop() = viewed("viewedWorldRadiosMainTop", "V2_VIEWED_WORLD_RADIOS_MAIN_TOP")

fun AnalyticsReporter.viewedWorldRadiosByCountry() = viewed("viewedWorldRadiosByCountry", "V2_VIEWED_WORLD_RADIOS_BY_COUNTRY")

fun AnalyticsReporter.viewedWorldRadiosByGenre() = viewed("viewedWorldRadiosByGenre", "V2_VIEWED_WORLD_RADIOS_BY_GENRE")

fun AnalyticsReporter.viewedWorldRadiosByAnyList() = viewed("viewedWorldRadiosByAnyList", "V2_VIEWED_WORLD_RADIOS_BY_ANY_LIST")

/** The list/grid selector's click, reported as the other screens' selectors report it. */
fun AnalyticsReporter.changedListingType(type: ListingType) = when (type) {
    ListingType.GRID -> viewed("clickedListingGrid", "V2_CLICKED_LISTING_GRID")
    ListingType.LIST -> viewed("clickedListingList", "V2_CLICKED_LISTING_LIST")
}
