/*
 * Updates the favorites screen from three kinds of observed values, chosen by kind. Kind 0 takes
 * load events and drives the progress bar, error view, retry button and adapter contents. Kind 1
 * takes selection events, stores the selection on the fragment and passes it to the adapter. Any
 * other kind takes connectivity events. Every branch returns Unit, so an instance can serve as a
 * (Any?) -> Any observer. The argument is cast without a check, so each instance must only receive
 * the value type its kind expects.
 */
package app.favorites

import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Failed as SearchErrorEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest as SearchEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent
import app.database2.DatabaseManager
import app.events.ConnectedEvent
import app.events.ConnectivityEvent
import app.events.DisconnectedEvent
import app.events.SelectionEvent
import com.tordato.beldanex.screens.favoritesrecents.FavoritesFragment

class FavoritesStateHandler(
    val fragment: FavoritesFragment,
    val kind: Int
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val event = arg as SearchEvent<*>
                val context = fragment.requireContext()
                when (event) {
                    is SearchLoadingEvent -> {
                        fragment.retryButton.visibility = 8
                        fragment.errorView.visibility = 8
                        // 8 and 0 are the Android View GONE and VISIBLE values, so loading hides
                        // the retry and error views and shows only the progress bar.
                        fragment.progressBar.visibility = 0
                    }
                    is SearchResultsEvent<*> -> {
                        val items = event.data as List<Any>
                        val isEmpty = items.isEmpty()
                        // With an empty list the error view shows and retry hides; with, say,
                        // three items retry shows and the error view hides.
                        fragment.retryButton.visibility = if (isEmpty) 8 else 0
                        fragment.errorView.visibility = if (!isEmpty) 8 else 0
                        fragment.progressBar.visibility = 8
                        fragment.adapter.replaceItems(context, items)
                        // After each content swap the adapter gets the selection last stored by a
                        // kind 1 event, so the new rows reflect it.
                        fragment.adapter.updateSelection(fragment.hasSelection, fragment.selectedItem)
                    }
                    is SearchErrorEvent -> {
                        fragment.retryButton.visibility = 8
                        fragment.errorView.visibility = 0
                        fragment.progressBar.visibility = 8
                        fragment.adapter.replaceItems(context, emptyList<Any>())
                        fragment.adapter.updateSelection(fragment.hasSelection, fragment.selectedItem)
                    }
                }
                return Unit
            }
            1 -> {
                val event = arg as SelectionEvent
                val hasSelection = event.hasSelection
                fragment.hasSelection = hasSelection
                fragment.selectedItem = event.selectedItem
                fragment.adapter.updateSelection(hasSelection, event.selectedItem)
                return Unit
            }
            else -> {
                val event = arg as ConnectivityEvent
                if (event is ConnectedEvent) {
                    // On connect, a boolean preference (default true) is read into the adapter's
                    // useCompactLayout flag before the adapter refreshes.
                    val useCompactLayout = DatabaseManager.getBooleanPreference(fragment.requireContext(), 2132018133, true)
                    fragment.adapter.useCompactLayout = useCompactLayout
                    fragment.adapter.refresh(fragment.requireContext())
                } else if (event is DisconnectedEvent) {
                    fragment.favoritesViewModel.refreshFavorites()
                }
                return Unit
            }
        }
    }
}
