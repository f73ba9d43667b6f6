/*
 * Updates a SearchResultsFragment from LiveData events, and the constructor used chooses the role.
 * The (fragment, context) form, kind 0, turns search events into what the fragment shows: nothing
 * while loading, the first ten items of its content type on success, and an error message on
 * failure. The (context, fragment) form, kind 1, reacts to connectivity changes by redrawing or
 * refreshing the adapter. Each form expects its matching event type and fails the cast on any
 * other.
 */
package app.search

import android.content.Context
import android.view.View
import app.network.ConnectedEvent
import app.network.ConnectivityEvent
import app.network.DisconnectedEvent
import app.player2.AppLogger
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Failed as SearchErrorEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest as SearchEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent
import com.tordato.beldanex.R

class SearchResultsStateHandler private constructor(
    private val kind: Int,
    private val context: Context,
    private val resultsFragment: SearchResultsFragment,
) : Function1<Any?, Unit> {

    constructor(context: Context, resultsFragment: SearchResultsFragment) : this(1, context, resultsFragment)

    constructor(resultsFragment: SearchResultsFragment, context: Context) : this(0, context, resultsFragment)

    override fun invoke(value: Any?) {
        when(kind) {
            0 -> run {
                val event = value as SearchEvent<*>
                when (event) {
                    is SearchLoadingEvent ->
                        kotlin.run {
                            // While loading, the whole root is hidden; the empty message is made
                            // invisible rather than gone, so it keeps its space.
                            resultsFragment.binding.root.visibility = View.GONE
                            resultsFragment.binding.emptyMessage.visibility = View.INVISIBLE
                        }
                    is SearchResultsEvent<*> -> {
                        // This is the same argument the fragment uses for its title: 1 selects
                        // stations, 2 selects podcasts, and anything else, including the -1
                        // default, gives an empty list.
                        val contentType = resultsFragment.arguments?.getInt("ARG_CONTENT_TYPE", -1)
                            ?: -1
                        when (contentType) {
                            1 -> (event.data as SearchResultResolved)
                                .stations
                            2 -> (event.data as SearchResultResolved)
                                .podcasts
                            else -> emptyList()
                        }
                            .also { list ->
                                resultsFragment.binding.seeAllButton.visibility =
                                    if (list.size > 10) View.VISIBLE else View.INVISIBLE
                                // With 25 stations the see-all button above becomes visible and
                                // the adapter gets the first 10; with exactly 10 the button stays
                                // invisible; with none, the empty message below appears.
                                resultsFragment.adapter?.setItems(
                                    resultsFragment.requireContext(),
                                    list.take(10)
                                )
                                // The no-results text is set on every success but shown only when
                                // the list is empty; otherwise the message is gone.
                                resultsFragment.binding.emptyMessage.text =
                                    resultsFragment.getString(R.string.search_no_results)
                                resultsFragment.binding.emptyMessage.visibility =
                                    if (list.isEmpty()) View.VISIBLE else View.GONE
                                resultsFragment.binding.root.visibility = View.VISIBLE
                                // Called after setItems, so the fragment's stored playback state
                                // is applied to the new items.
                                resultsFragment.adapter?.setPlaybackState(
                                    resultsFragment.isPlaying,
                                    resultsFragment.currentItem
                                )
                            }
                    }
                    is SearchErrorEvent ->
                        kotlin.run {
                            // On failure the list is cleared and the sending-error message takes
                            // the place of the results.
                            resultsFragment.binding.seeAllButton.visibility = View.INVISIBLE
                            resultsFragment.binding.emptyMessage.text =
                                resultsFragment.getString(R.string.reachability_notice_sending_error)
                            resultsFragment.binding.emptyMessage.visibility = View.VISIBLE
                            resultsFragment.adapter?.apply {
                                setItems(context, emptyList())
                                setPlaybackState(resultsFragment.isPlaying, resultsFragment.currentItem)
                            }
                            resultsFragment.binding.root.visibility = View.VISIBLE
                        }
                }
            }
            else -> run {
                val event = value as ConnectivityEvent
                when (event) {
                    is ConnectedEvent -> kotlin.run {
                        // Only when the stored setting reads false does a reconnect redraw every
                        // item, with TRUE as the change payload; under the true default nothing
                        // happens.
                        if (!AppLogger.readBoolean(context, R.string.network_status_no_network, true)) {
                            resultsFragment.adapter?.apply {
                                notifyItemRangeChanged(0, itemCount, java.lang.Boolean.TRUE)
                            }
                        }
                    }
                    is DisconnectedEvent -> kotlin.run {
                        resultsFragment.adapter?.apply {
                            // On disconnect the setting is reread into the adapter and the adapter
                            // is refreshed, the same steps onViewCreated performs.
                            settingEnabled = AppLogger.readBoolean(resultsFragment.context, R.string.network_status_no_network, true)
                            refresh(resultsFragment.requireContext())
                        }
                    }
                }
            }
        }
    }
}
