package app.home

import androidx.lifecycle.viewModelScope
import app.prilemex.RadioApplication
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import userproperties.UserPropertyLogger

/**
 * What the rows of a home tab do: a click opens the item (reporting the first click of the first
 * session), the action button toggles the favourite, a long press does nothing.
 */
class HomeTabItemActions(private val fragment: HomeTabFragment) : ItemActionListener {

    override fun onItemClick(item: UserSelectable) {
        val isCountryOrRegional = fragment.homeTabType == "REGIONAL_APP_COUNTRY_TOP" ||
            fragment.homeTabType == "COUNTRY_TOP"
        val app = RadioApplication.getInstance()
        val sessionFacts = app.componentHolder
        // Only the first click of the first session is reported, once.
        if (sessionFacts.getSessionCount() <= 1 && !sessionFacts.isFirstClickDone()) {
            sessionFacts.markFirstClickDone()
            if (isCountryOrRegional) {
                Timber.d("firstSessionFirstClickInTopStations()")
                UserPropertyLogger.logEvent(null, "FIRST_CLICK_PLAY_ITEM", app.analyticsReporter.providers)
            } else {
                Timber.d("firstSessionFirstClickInCustomTab()")
                UserPropertyLogger.logEvent(null, "FIRST_CLICK_PLAY_ITEM_CUSTOM_TAB", app.analyticsReporter.providers)
            }
        }
        // An empty tab type gives a null source. Otherwise "COUNTRY_TOP", for example, becomes
        // "HOMETAB:COUNTRY_TOP".
        val type = fragment.homeTabType.orEmpty()
        val source = if (type.isNotEmpty()) String.format("HOMETAB:%s", type) else null
        fragment.countryViewModel.userClickedItem(item, source)
    }

    override fun onItemLongClick() {}

    override fun onActionClick(item: UserSelectable) {
        val viewModel = fragment.viewModel
        @Suppress("UNCHECKED_CAST")
        viewModel.viewModelScope.launch(block = StationPlayAction(viewModel, item, null) as suspend CoroutineScope.() -> Unit)
    }
}
