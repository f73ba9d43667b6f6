package com.garlano.ituner.analytics2

/**
 * The analytics events the app reports: playback results, listening goals, permission answers
 * and home screen clicks.
 */
interface AnalyticsManager2 {

    fun stationPlayed(radioId: Long)

    fun radioPlaySuccess()

    fun radioPlayError(errorMsg: String)

    fun listenedOver5Hours()

    fun listenedOver10Hours()

    fun logPermissionGranted(mode: String?)

    fun logPermissionDenied(mode: String?)

    fun clickedListingList()

    fun clickedListingGrid()

    fun clickedHomeTab(tabName: String?)
}
