/*
 * Reacts to SearchFragment's search events and item actions, with kind choosing the role: kind 0
 * expects AppAsyncRequest values, and any other kind expects ItemActionListenerEvent values, so a
 * value of the wrong type fails the cast. For search events, loading shows the spinner, while
 * success and failure both record a used-search event and hide it. For item actions, a see-more
 * request opens the result list, and a picked item either opens a podcast's episodes or starts
 * playback through the fragment's media connection.
 */
package app.search

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.content.Playable
import app.logging.DebugLog
import app.player2.AppLogger
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Failed as SearchErrorEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest as SearchEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Loading as SearchLoadingEvent
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest.Success as SearchResultsEvent
import app.tracking.UserPropertyLogger
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.search.SearchFragment
import com.facebook.internal.PlaybackFlags
import java.io.Serializable

class SearchActionHandler(
    private val fragment: SearchFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when(kind) {
            0 -> run {
                val event = value as SearchEvent<*>
                when (event) {
                    is SearchLoadingEvent -> kotlin.run {
                        // Only loading makes the spinner visible; the success and failure branches
                        // below both hide it again.
                        fragment.binding.loadingView.visibility = View.VISIBLE
                    }
                    is SearchResultsEvent<*> -> kotlin.run {
                        fragment.analyticsReporterLazy.value.apply {
                            DebugLog.tree.log("usedSearch()")
                            // The failure branch logs the same event, so every finished search
                            // counts as used, whether or not it returned results.
                            UserPropertyLogger.logEvent(
                                null,
                                "V2_USED_SEARCH",
                                context
                            )
                        }
                        fragment.binding.loadingView.visibility = View.GONE
                        // Success data must be a SearchResultResolved, which is what
                        // SearchQueryCoroutine posts; any other type throws ClassCastException
                        // here.
                        val resolved = event.data as SearchResultResolved
                        buildMap<String, Any> {
                            put("searchTerm", resolved.query)
                            put("stationsCount", resolved.stations.size)
                            put("podcastsCount", resolved.podcasts.size)
                        }
                    }
                    is SearchErrorEvent -> kotlin.run {
                        fragment.analyticsReporterLazy.value.apply {
                            DebugLog.tree.log("usedSearch()")
                            UserPropertyLogger.logEvent(
                                null,
                                "V2_USED_SEARCH",
                                context
                            )
                        }
                        fragment.binding.loadingView.visibility = View.GONE
                    }
                }
            }
            else -> run {
                val event = value as ItemActionListenerEvent
                when (event) {
                    is ShowMoreResults -> kotlin.run {
                        // The destination receives the event's content type in a new bundle under
                        // the contentType key, with no navigation options.
                        NavHostFragment.findNavController(fragment).navigate(
                            R.id.action_search_to_result_list,
                            Bundle().apply { putInt("contentType", event.contentType) },
                            null
                        )
                    }
                    is SelectedListItem -> kotlin.run {
                        // The keyboard is hidden for every picked item, including item types that
                        // the when below then ignores.
                        AppLogger.hideKeyboard(fragment.binding.searchInput)
                        val item = event.item
                        when (item) {
                            is Podcast -> kotlin.run {
                                val navController = NavHostFragment.findNavController(fragment)
                                val args = Bundle()
                                // Both checks depend only on the Podcast class, so the same branch
                                // runs on every call; the throw is reached only if Podcast is
                                // neither Parcelable nor Serializable.
                                if (Parcelable::class.java.isAssignableFrom(Podcast::class.java)) {
                                    args.putParcelable("argPodcast", item as Parcelable)
                                } else {
                                    if (!Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                                        throw UnsupportedOperationException(
                                            Podcast::class.java.name
                                                + " must implement Parcelable or Serializable or must be an Enum."
                                        )
                                    }
                                    args.putSerializable("argPodcast", item as Serializable)
                                }
                                navController.navigate(R.id.action_search_to_podcast_episodes, args, null)
                            }
                            is Playable -> kotlin.run {
                                // With no connected controller nothing plays, and PlaybackFlags is
                                // left unchanged.
                                fragment.mediaConnection.controller?.let {
                                    it.transportControls().playFromMediaId(
                                        Bundle(1).apply {
                                            // The one-entry extras bundle tags this play request
                                            // with SEARCH as its source.
                                            putString("tordato.STATISTICS", "SEARCH")
                                        }, item.getMediaID()
                                    )
                                    PlaybackFlags.setEnabled(true)
                                }
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
    }
}
