/*
 * Maps each AnalyticsManager2 callback to a fixed event name, with at most one parameter in a
 * Bundle. It hands the event to UserPropertyLogger with the reporter's providers. Nothing is
 * filtered, counted or stored here.
 */
package analytics

import android.os.Bundle
import com.garlano.ituner.analytics2.AnalyticsManager2
import player.items.AnalyticsReporter
import userproperties.UserPropertyLogger

/**
 * The app's AnalyticsManager2: each call becomes one event sent to the reporter's providers.
 */
class AppAnalyticsManager(private val reporter: AnalyticsReporter) : AnalyticsManager2 {

    /**
     * The providers are read on every call, so providers added later still receive events.
     */
    private fun log(name: String, params: Bundle? = null) {
        UserPropertyLogger.logEvent(params, name, reporter.providers)
    }

    override fun stationPlayed(radioId: Long) {
        log("V3_RADIO_PLAYED", Bundle().apply { putLong("PLAYABLE_ID", radioId) })
    }

    override fun radioPlaySuccess() = log("V3_RADIO_PLAY_SUCCESS")

    override fun radioPlayError(errorMsg: String) {
        log("V3_RADIO_PLAY_ERROR", Bundle().apply { putString("ERROR", errorMsg) })
    }

    override fun listenedOver5Hours() = log("V2_LISTENED_OVER_5_HOURS")

    override fun listenedOver10Hours() = log("V2_LISTENED_OVER_10_HOURS")

    /**
     * A null mode is put into the bundle as a null MODE string.
     */
    override fun logPermissionGranted(mode: String?) {
        log("V2_PERMISSION_GRANTED", Bundle().apply { putString("MODE", mode) })
    }

    override fun logPermissionDenied(mode: String?) {
        log("V2_PERMISSION_DENIED", Bundle().apply { putString("MODE", mode) })
    }

    override fun clickedListingList() = log("V2_CLICKED_LISTING_LIST")

    override fun clickedListingGrid() = log("V2_CLICKED_LISTING_GRID")

    override fun clickedHomeTab(tabName: String?) {
        log("V2_CLICKED_HOME_TAB", Bundle().apply { putString("TAB", tabName) })
    }
}
