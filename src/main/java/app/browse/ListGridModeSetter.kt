package app.browse

import android.app.Application
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

/**
 * The list/grid selector's action (MultiTypeWrapper's setListGridMode role): saves the chosen
 * presentation, tells the open lists to redraw, and reports the click.
 */
class ListGridModeSetter(val application: Application, val analyticsManager: AnalyticsManager2) {

    fun setListGridMode(isGrid: Boolean) {
        PreferencesHelpers.setBooleanSetting(application, 2132018133, isGrid)
        EventsHelper.sendEvent(application, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        if (isGrid) {
            analyticsManager.clickedListingGrid()
        } else {
            analyticsManager.clickedListingList()
        }
    }
}
