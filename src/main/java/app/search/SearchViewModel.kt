package app.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.mytuner.dataprovider.api.ApiClient
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import connectivity.ConnectivityChecker
import livedata.SingleLiveEvent
import logging.AppLogger
import model.Playable
import model.Radio
import playable.PlayableRepository
import repository.SearchRepository
import state.SearchEmptyEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest as SearchEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import state.SearchNoConnectionEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent
import user.UserStorage
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel to keep the state of the searching screen (across screen rotations)
 * and define entry points for UI interactions
 */
class SearchViewModel(
    val searchRepository: SearchRepository,
    val userStorage: UserStorage,
    val playableRepository: PlayableRepository,
    val connectivityChecker: ConnectivityChecker
) : ViewModel() {

    // Search job
    var searchJob: Job? = null

    // Search state holder
    val _searchState = MutableLiveData<SearchEvent>()
    /**
     * Holds the uuid of the latest resolved search until the first click on its results is
     * reported; null means nothing is left to report.
     */
    val lastQueryUuid: AtomicReference<String?> = AtomicReference(null)

    // Search results state holder
    val _searchResultsState = MutableLiveData<SearchResult>()
    val _resultChannel = SingleLiveEvent<SearchResult>()
    val _errorChannel = SingleLiveEvent<SearchResult>()

    // Exposed properties to UI
    val searchState: LiveData<SearchEvent> = _searchState
    val searchResultsState: LiveData<SearchResult> = _searchResultsState
    val resultChannel: SingleLiveEvent<SearchResult> = _resultChannel
    val errorChannel: SingleLiveEvent<SearchResult> = _errorChannel

    companion object {
        /**
         * Reports a click on a radio or podcast of the current search results,
         * once per search
         */
        @JvmStatic
        fun reportResultClick(viewModel: SearchViewModel, position: Int, item: Playable) {
            // Only podcasts (2) and radios (1) are reported; any other playable returns without
            // consuming the search uuid.
            val itemType = when (item) {
                is Podcast -> 2
                is Radio -> 1
                else -> return
            }
            val objectId = item.objectId
            val resultsEvent = viewModel._searchState.value as? SearchResultsEvent<*>
            val searchUuid = (resultsEvent?.searchResult as SearchResultResolved?)?.searchUuid

            // getAndSet(null) consumes the stored uuid atomically, so only the first click after a
            // search is sent and later clicks see null. The blank check runs first, so a blank
            // uuid never consumes the stored one.
            if (!searchUuid.isNullOrBlank() && viewModel.lastQueryUuid.getAndSet(null) == searchUuid) {
                val token = viewModel.searchRepository.sessionToken
                // The server gets a 1-based rank: the item at position 0 is sent as 1.
                ApiClient.sendSearchResultClick(position + 1, token, itemType, searchUuid, objectId)
            }
        }
    }

    public override fun onCleared() {
        searchJob?.cancel()
        searchJob = null
    }

    /**
     * Search the given [query] request
     */
    fun search(query: String, resultsFromCache: Boolean) {
        val currentSearchState = _searchState.value

        // Skip search request if results already received
        if (currentSearchState is SearchResultsEvent<*>) {
            val resolvedResults = (currentSearchState.searchResult as SearchResultResolved)

            val currentTime = System.currentTimeMillis()
            val differenceMs = currentTime - resolvedResults.timestamp
            // toMinutes truncates, so 30 min 59 s gives 30, which is not expired; results expire
            // once 31 whole minutes have passed.
            val differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceMs)

            val expiredTimestamp = differenceMinutes > 30 // 30 minutes

            // A repeated query with fresh results keeps the current state and starts no job.
            if (resolvedResults.query == query && !expiredTimestamp) {
                AppLogger.d("Skip search request (results are already in memory)")
                return
            }
        }

        // Cancel any previous job request
        searchJob?.cancel(null)

        // Inform the UI that it can show built-in loading view while results are waiting
        _searchState.value = SearchLoadingEvent

        // Enqueue new search request
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // This runs on an IO thread, so state is published with postValue rather than by
            // setting value.
            val isConnected: Boolean = connectivityChecker.isConnected()

            // Prevent searching...
            if (!isConnected) {
                // ...without active Internet connection
                _searchState.postValue(SearchNoConnectionEvent)

            } else if (query.isEmpty()) {
                // ...with empty query
                _searchState.postValue(SearchEmptyEvent)

            } else {
                val resolvedResults = searchRepository.search(
                    query = query,
                    onlyCached = resultsFromCache
                )

                // The uuid is stored before the results are posted, so it is already in place when
                // the UI can show them and report a click.
                this@SearchViewModel.lastQueryUuid.set(resolvedResults.searchUuid)
                _searchState.postValue(SearchResultsEvent(resolvedResults))
            }
        }
    }
}
