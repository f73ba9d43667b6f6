package app.favorites

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Failed as SearchErrorEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent

object FavoritesLoadJob {
    suspend fun loadFavorites(coroutineScope: CoroutineScope, favoritesViewModel: FavoritesViewModel) {
        try {
            val list = favoritesViewModel.suggestionsMapper(25)
            coroutineScope.ensureActive()
            // A null or empty first list triggers the default load, and a non-empty one is posted
            // immediately.
            if (!list.isNullOrEmpty()) {
                favoritesViewModel.state.postValue(SearchResultsEvent(list))
                return
            }
            // Nothing stored yet: fall back to the default suggestions.
            val defaultList = favoritesViewModel.suggestionsSource(25)
            coroutineScope.ensureActive()
            // The default list is posted even when it is null or empty.
            favoritesViewModel.state.postValue(SearchResultsEvent(defaultList))
        } catch (e: Exception) {
            // A failure in either load posts an error event. ensureActive runs on the scope before every
            // state post.
            coroutineScope.ensureActive()
            favoritesViewModel.state.postValue(SearchErrorEvent(e))
        }
    }
}
