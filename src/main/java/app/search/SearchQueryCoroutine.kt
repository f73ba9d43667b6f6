/*
 * Runs one search query as a coroutine body and publishes the outcome to the view model's
 * searchResults LiveData. It sends the query along with the previously stored search uuid. It then
 * resolves stations and podcasts from the response concurrently and posts a SearchResultResolved.
 * A null response or any thrown exception becomes a Failed event instead.
 */
package app.search

import app.prilemex.HostContext
import app.player2.AppLogger
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Failed as SearchErrorEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class SearchQueryCoroutine(
    private val isRefresh: Boolean,
    private val viewModel: SearchViewModel,
    private val query: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val previousUuid = AppLogger.readString(
                HostContext.getInstance().applicationContext,
                2132018155,
                ""
            )
            val response = viewModel.searchRepository.search(query, previousUuid)
            if (response == null) {
                // Every post here is guarded by isActive, so a search whose scope was cancelled
                // posts nothing.
                if (scope.isActive) {
                    val error = RuntimeException("Search results for \"" + query + "\" came back null")
                    viewModel.searchResults.postValue(SearchErrorEvent(error))
                }
                return
            }
            // Both tasks are started before either is awaited, so the station and podcast lookups
            // overlap.
            val stationsDeferred = scope.async(block = StationResultsTask(viewModel, response))
            val podcastsDeferred = scope.async(block = PodcastResultsTask(viewModel, response))
            val stations = stationsDeferred.await() as List<Any?>
            val podcasts = podcastsDeferred.await() as List<Any?>
            if (scope.isActive) {
                val searchUuid = response.uuid as String
                val result = SearchResultResolved(
                    query,
                    System.currentTimeMillis(),
                    searchUuid,
                    stations,
                    podcasts
                )
                // The uuid is stored before the success post, so any code reacting to that event
                // already sees the new lastSearchUuid.
                viewModel.lastSearchUuid.set(searchUuid)
                viewModel.searchResults.postValue(SearchResultsEvent(result))
            }
        } catch (e: Exception) {
            if (scope.isActive) {
                viewModel.searchResults.postValue(SearchErrorEvent(e))
            }
        }
    }
}
