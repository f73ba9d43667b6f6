/*
 * Loads the item list for one home tab and publishes Loading, then Success or Failed, through
 * state. Construction starts a first refresh. Each refresh records the catalogue's server
 * timestamp in lastUpdated before loading, and the fragment compares that value with a fresh read
 * to decide whether to refresh again. Reads run on the IO dispatcher, while state is set on the
 * scope's main thread.
 */
package app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prilemex.RadioApplication
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Failed as SearchErrorEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent

class HomeTabViewModel(
    val homeTabType: String?,
    val route: HomeTabsRepository,
    val presenter: AppContentRepository,
    val appContext: RecentFavoritesUseCase
) : ViewModel() {

    private val mutableState = MutableLiveData<Any>()
    val state: LiveData<Any>
        get() = this.mutableState
    var lastUpdated: Long = 0L

    init {
        refresh()
    }

    /**
     * Reads the stored timestamp on the IO dispatcher.
     */
    suspend fun loadLastUpdate(): Long = withContext(Dispatchers.IO) { readLastUpdate() }

    fun refresh() {
        viewModelScope.launch {
            // Loading is published first, so a refresh already under way keeps the fragment's
            // onStart check from starting another.
            mutableState.value = SearchLoadingEvent
            runCatching {
                // The timestamp is taken before the items, so a catalogue update during loading
                // leaves lastUpdated older and the next onStart refreshes again.
                this@HomeTabViewModel.lastUpdated = this@HomeTabViewModel.loadLastUpdate()
                val tabTypeDef = this@HomeTabViewModel.homeTabType
                val items = withContext(Dispatchers.IO) {
                    // The two top tab types get the fallback list; every other type uses the tab's
                    // own elements.
                    when (tabTypeDef) {
                        "COUNTRY_TOP", "REGIONAL_APP_COUNTRY_TOP" -> loadTopItems()
                        else -> loadTabItems()
                    }
                }
                // Any exception thrown in the block is published as Failed instead of Success.
                mutableState.value = SearchResultsEvent(items)
            }.exceptionOrNull()?.let { mutableState.value = SearchErrorEvent(it) }
        }
    }

    // Falls back to the first 1000 entries of the holder when the tab has no items.
    private suspend fun loadTopItems(): List<Any?> = coroutineScope {
        val items = loadTabItems()
        // Stops here if the scope was cancelled, before the fallback query runs.
        ensureActive()
        if (items.isEmpty()) presenter.getTopStations(1000) else items
    }

    private suspend fun loadTabItems(): List<Any?> = coroutineScope {
        route.getElementsForTabItem(homeTabType.orEmpty())
    }

    // The server timestamp of the stored catalogue, 0 while none is stored.
    private fun readLastUpdate(): Long = DataProviderApi.getServerTimestamp(RadioApplication.getInstance().daoSession)
}
