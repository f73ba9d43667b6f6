package app.favorites

import Ag.C_2
import Ag.E_2
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Failed as SearchErrorEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent
import app.suggestions.SuggestionsDefaultLoad
import app.suggestions.SuggestionsLoad

object FavoritesLoadJob {
    suspend fun loadFavorites(coroutineScope: C_2, favoritesViewModel: FavoritesViewModel) {
        try {
            val list = E_2.m(SuggestionsLoad(favoritesViewModel.suggestionsMapper, 25, null)) as List<Any>?
            E_2.o(coroutineScope)
            // A null or empty first list triggers the default load, and a non-empty one is posted
            // immediately.
            if (!list.isNullOrEmpty()) {
                favoritesViewModel.state.j(SearchResultsEvent(list))
                return
            }
            // Nothing stored yet: fall back to the default suggestions.
            val defaultList = E_2.m(SuggestionsDefaultLoad(favoritesViewModel.suggestionsSource, 25, null)) as List<Any>?
            E_2.o(coroutineScope)
            // The default list is posted even when it is null or empty.
            favoritesViewModel.state.j(SearchResultsEvent(defaultList))
        } catch (e: Exception) {
            // A failure in either load posts an error event. E_2.o runs on the scope before every
            // state post.
            E_2.o(coroutineScope)
            favoritesViewModel.state.j(SearchErrorEvent(e))
        }
    }
}
