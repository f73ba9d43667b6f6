package com.tordato.beldanex.screens.world

import android.content.Context
import android.view.View
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Failed as SearchErrorEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent

/**
 * Shows the world tab's load state (app.radio.ui.ScreenStateHandler kind 1): the spinner while
 * loading, the stations (or the empty message) on success, the error message on failure.
 */
class WorldPlayablesStateHandler(private val fragment: WorldPlayablesFragment, private val context: Context) : (Any?) -> Any? {

    override fun invoke(event: Any?): Any? {
        when (event) {
            // Loading shows only the spinner; the list stays hidden until results or an error
            // arrive.
            SearchLoadingEvent -> {
                fragment.binding.progress.visibility = View.VISIBLE
                fragment.binding.message.visibility = View.GONE
                fragment.binding.list.visibility = View.GONE
            }
            is SearchResultsEvent<*> -> {
                fragment.binding.progress.visibility = View.GONE
                fragment.stationsAdapter?.let {
                    it.replaceItems(context, event.data as List<*>)
                    it.updateSelection(fragment.hasLoaded, fragment.stationsCache)
                }
                // An empty result leaves the list hidden from the loading state and shows the
                // empty-state text instead.
                if ((event.data as List<*>).isEmpty()) {
                    fragment.binding.message.text = fragment.getString(2132017304)
                    fragment.binding.message.visibility = View.VISIBLE
                } else {
                    fragment.binding.message.visibility = View.GONE
                    fragment.binding.list.visibility = View.VISIBLE
                }
            }
            is SearchErrorEvent -> {
                // An error only swaps the spinner for the message; the list keeps its current
                // visibility.
                fragment.binding.progress.visibility = View.GONE
                fragment.binding.message.text = fragment.getString(2132017225)
                fragment.binding.message.visibility = View.VISIBLE
            }
        }
        return Unit
    }
}
