/*
 * Drives a StationsPage from three kinds of observed values, chosen by kind. Kind 0 maps load
 * events onto the empty view, progress bar and adapter contents. Kind 1 stores the selection in
 * adapterGrid and currentItem and forwards it to the adapter. Any other kind handles connectivity.
 * Each branch returns Unit, and each argument is cast without a check to the type its kind
 * expects.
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
import com.tordato.beldanex.screens.favoritesrecents.RecentsFragment

/**
 * Same three observer kinds as the favorites handler. Recents has no retry button. It serves the
 * recommended page too, which ignores a lost connection.
 */
class RecentsStateHandler(
    val fragment: StationsPage,
    val kind: Int
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val event = arg as SearchEvent<*>
                val context = fragment.requireContext()
                when (event) {
                    is SearchLoadingEvent -> {
                        fragment.emptyView.visibility = 8
                        // Visibility 8 hides and 0 shows, per the Android View constants, so only
                        // the progress bar is visible while loading.
                        fragment.progressBar.visibility = 0
                    }
                    is SearchResultsEvent<*> -> {
                        val items = event.data as List<Any>
                        val isEmpty = items.isEmpty()
                        // An empty result shows the empty view, while a list with two items hides
                        // it; in both cases the progress bar is hidden.
                        fragment.emptyView.visibility = if (!isEmpty) 8 else 0
                        fragment.progressBar.visibility = 8
                        fragment.adapter.replaceItems(context, items)
                        // Reapplies the selection last stored by a kind 1 event to the new rows.
                        fragment.adapter.updateSelection(fragment.adapterGrid, fragment.currentItem)
                    }
                    is SearchErrorEvent -> {
                        fragment.emptyView.visibility = 0
                        fragment.progressBar.visibility = 8
                        // On failure the list is cleared, so old rows don't stay on screen next to
                        // the empty view.
                        fragment.adapter.replaceItems(context, emptyList<Any>())
                        fragment.adapter.updateSelection(fragment.adapterGrid, fragment.currentItem)
                    }
                }
                return Unit
            }
            1 -> {
                val event = arg as SelectionEvent
                val gridEnabled = event.hasSelection
                // Kept on the page so later list loads pass the same values to updateSelection.
                fragment.adapterGrid = gridEnabled
                fragment.currentItem = event.selectedItem
                fragment.adapter.updateSelection(gridEnabled, event.selectedItem)
                return Unit
            }
            else -> {
                val event = arg as ConnectivityEvent
                if (event is ConnectedEvent) {
                    val useCompactLayout = DatabaseManager.getBooleanPreference(fragment.requireContext(), 2132018133, true)
                    fragment.adapter.useCompactLayout = useCompactLayout
                    fragment.adapter.refresh(fragment.requireContext())
                } else if (event is DisconnectedEvent) {
                    // Only a RecentsFragment has this view model; for any other StationsPage a
                    // disconnect changes nothing.
                    if (fragment is RecentsFragment) fragment.viewModel.refresh()
                }
                return Unit
            }
        }
    }
}
