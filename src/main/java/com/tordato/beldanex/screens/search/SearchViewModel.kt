/*
 * Runs a text search on a background dispatcher, turns the returned station ids into sorted Radio
 * objects and the podcast hits into Podcast objects, and publishes the outcome as Loading, Success
 * or Failed through searchState. Each new search cancels the one still running, so only the latest
 * query can post a result. The mutable LiveData and LiveEvent fields stay private; observers get
 * the read-only views.
 */
package com.tordato.beldanex.screens.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.prilemex.RadioApplication
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.getReadOnly
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.search.SearchRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import com.tordato.beldanex.screens.common.UiGenericEvent
import com.tordato.beldanex.screens.common.UiPlayerState
import com.hadilq.liveevent.LiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SearchViewModel(
    private val repository: SearchRepository,
    val contentRepository: CountryContentRepository,
    val favoritesUseCase: RecentFavoritesUseCase,
) : ViewModel() {

    /**
     * Holds the single search in flight; each search call replaces it and onCleared cancels it.
     */
    private var searchJob: Job? = null

    /* State */
    private val mutableSearchState = MutableLiveData<AppAsyncRequest<SearchResultResolved>>()
    private val mutablePlayerState = MutableLiveData<UiPlayerState>()
    private val mutableGenericEvent: LiveEvent<UiGenericEvent> = com.hadilq.liveevent.LiveEvent()
    private val mutableSearchUiActions = com.hadilq.liveevent.LiveEvent<SearchUiActions>()

    val searchState: LiveData<AppAsyncRequest<SearchResultResolved>> = mutableSearchState.getReadOnly()
    val playerState: LiveData<UiPlayerState> = mutablePlayerState.getReadOnly()
    val genericEvent: LiveData<UiGenericEvent> = mutableGenericEvent.getReadOnly()
    val searchUiActions: LiveData<SearchUiActions> = mutableSearchUiActions.getReadOnly()

    /**
     * Cancelling here stops a running search from posting after the view model is cleared.
     */
    override fun onCleared() {
        // Clean up search job
        searchJob?.cancel()
        searchJob = null
    }

    /**
     * Cancels any earlier search and posts Loading before launching the new one. postValue is used
     * throughout because results are posted from the IO dispatcher.
     */
    fun search(searchText: String) {
        // Stop previous execution if it's running
        searchJob?.cancel()

        // Start loading
        mutableSearchState.postValue(AppAsyncRequest.Loading)

        // Run search job
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // Any failure from the repository search or the station lookup is caught below and
            // posted as Failed.
            try {
                val result = repository.search(searchText)
                // Runs the station lookup and the podcast mapping in parallel and waits for both;
                // if either throws, the other is cancelled and the exception reaches the catch.
                val (stations, podcasts) = coroutineScope {
                val stationsDeferred = async { contentRepository.getStationsWithIdsSorted(result.stations) }
                val podcastsDeferred = async {
                    // The hit's position in the search result is passed as the last Podcast
                    // argument, so the third podcast gets 2.
                    result.podcasts.mapIndexed { idx, it ->
                        Podcast(it.id, it.name, null, it.artist, it.imageUrl, idx)
                    }
                }
                stationsDeferred.await() to podcastsDeferred.await()
                }
                // Skips posting when a newer search has cancelled this job, so a stale result
                // cannot replace the newer Loading.
                if (isActive) {
                    mutableSearchState.postValue(AppAsyncRequest.Success(SearchResultResolved(stations, podcasts)))
                }
            } catch (e: Exception) {
                // Post error
                if (isActive) {
                    // Cancellation arrives here as a CancellationException; the job is then
                    // inactive, so nothing is posted.
                    mutableSearchState.postValue(AppAsyncRequest.Failed(e))
                }
            }
        }
    }

    /**
     * What Success carries once station ids have been resolved to Radio objects.
     */
    data class SearchResultResolved(
        val stations: List<Radio>,
        val podcasts: List<Podcast>,
    )

    /**
     * Builds the view model on the app's repositories; the search screens share it through the
     * activity.
     */
    class Factory : ViewModelProvider.Factory {
        /**
         * Unchecked because a SearchViewModel is returned whatever modelClass is asked for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SearchViewModel(
            SearchRepositoryImpl,
            CountryContentRepository(),
            RecentFavoritesUseCase(UserContentRepository(), PodcastsRepository.getInstance(), RadioApplication.getInstance().analyticsManager),
        ) as T
    }
}
