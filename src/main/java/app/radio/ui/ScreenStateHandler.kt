/*
 * Implements a callback type whose kind picks one of sixteen behaviours; target and arg carry the
 * objects the behaviour acts on, and event is the value passed at call time. Seven kinds render
 * search screens from loading, results and error events by toggling progress, message and list
 * visibility and refilling an adapter, with arg as the Context. The rest remove a Handler
 * callback, set navigation options, turn a back-stack entry into a navigated one, settle a pending
 * future, mark a speed sample failed, decrypt text, map an HTTP response to a location result,
 * handle back presses and insert through a content provider.
 */
package app.radio.ui

import android.app.Activity
import android.content.ContentProviderClient
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.util.Base64
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.beldanex.ui.BeldaNexFragment
import app.diagnostics.ConnectivityCoordinator
import app.home.HomeTabFragment
import app.job.DeviceInfo
import app.location2.EmptyLocationResult
import app.location2.ErrorResult
import app.location2.FallbackGeoTruth
import app.location2.ParsedResult
import app.location2.ResponseReader
import app.location2.SignedApiClient
import app.search.SearchResultResolved
import app.ui2.StationListFragment
import app.wrapper.AnalyticsParams
import app.wrapper.PlaybackUtils
import async.PendingResult
import com.tordato.beldanex.fragments.SearchResultsFullFragment
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.regions.detail.RegionDetailFragment
import com.tordato.beldanex.screens.world.WorldPlayablesFragment
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment
import converter.GenreConverter
import futures.DatabaseHolder
import graph.GraphLookup
import http.CloseableSource
import java.io.ByteArrayInputStream
import java.util.concurrent.CancellationException
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.SecretKey
import navigation.ControllerAction
import navigation.Destination
import navigation.DestinationGraph
import navigation.DestinationNavigator
import navigation.HierarchyFunctions
import navigation.NavigationController
import navigation.NavigationOptions
import navigation.OptionsBuilder
import navigation.StackEntry
import net.ConnectionLock
import options.UserPropertyLogger
import rating.RaterBinding
import speed.SpeedSamples
import state.SearchErrorEvent
import state.SearchLoadingEvent
import state.SearchResultsEvent

/**
 * The same three constructor values are reinterpreted for each kind, so pairing a kind with values
 * of the wrong types fails with ClassCastException at the first cast in that branch.
 */
class ScreenStateHandler(
    val kind: Int,
    val target: Any?,
    val arg: Any?
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(event: Any?): Any? = when (kind) {
        0 -> {
            (target as HandlerScheduler).handler.removeCallbacks(arg as Runnable)
            Unit
        }
        1 -> {
            // Loading shows only the progress bar; results hide progress and show either the list
            // or an empty-state message; errors hide progress and show an error message.
            val fragment = target as WorldPlayablesFragment
            when (event) {
                SearchLoadingEvent -> {
                    fragment.binding.progress.visibility = android.view.View.VISIBLE
                    fragment.binding.message.visibility = android.view.View.GONE
                    fragment.binding.list.visibility = android.view.View.GONE
                }
                is SearchResultsEvent<*> -> {
                    fragment.binding.progress.visibility = android.view.View.GONE
                    fragment.stationsAdapter?.let {
                        it.replaceItems(arg as Context, event.data as List<Nothing>)
                        it.updateSelection(fragment.hasLoaded, fragment.stationsCache)
                    }
                    // With an empty result the list keeps the GONE state set during loading and
                    // only the empty message shows; a non-empty result swaps the message for the
                    // list.
                    if ((event.data as List<*>).isEmpty()) {
                        fragment.binding.message.text = fragment.getString(2132017304)
                        fragment.binding.message.visibility = android.view.View.VISIBLE
                    } else {
                        fragment.binding.message.visibility = android.view.View.GONE
                        fragment.binding.list.visibility = android.view.View.VISIBLE
                    }
                }
                is SearchErrorEvent -> {
                    fragment.binding.progress.visibility = android.view.View.GONE
                    fragment.binding.message.text = fragment.getString(2132017225)
                    fragment.binding.message.visibility = android.view.View.VISIBLE
                }
            }
            Unit
        }
        2 -> {
            // Unlike kind 1, this screen mixes INVISIBLE, which keeps layout space, with GONE, and
            // shows its good view only alongside results.
            val fragment = target as WorldPlayablesFilterListFragment
            when (event) {
                is SearchLoadingEvent -> {
                    fragment.binding.good.visibility = android.view.View.GONE
                    fragment.binding.progress.visibility = android.view.View.VISIBLE
                    fragment.binding.message.visibility = android.view.View.INVISIBLE
                }
                is SearchResultsEvent<*> -> {
                    fragment.binding.message.visibility = android.view.View.INVISIBLE
                    fragment.binding.good.visibility = android.view.View.VISIBLE
                    fragment.binding.progress.visibility = android.view.View.INVISIBLE
                    // The adapter is refilled even with an empty list; this screen shows no
                    // empty-state message.
                    fragment.adapter?.replaceItems(arg as Context, event.data as List<Nothing>)
                }
                is SearchErrorEvent -> {
                    fragment.binding.good.visibility = android.view.View.INVISIBLE
                    fragment.binding.progress.visibility = android.view.View.GONE
                    fragment.binding.message.visibility = android.view.View.VISIBLE
                }
            }
            Unit
        }
        3 -> {
            // Event is the options builder for a move to target: fixed animation values are
            // written first, then a pop target is added only for graph destinations.
            val builder = event as OptionsBuilder
            val anim = builder.anim
            anim.enter = 0
            anim.exit = 0
            anim.popEnter = -1
            anim.popExit = -1
            val destination = target as Destination
            if (destination is DestinationGraph) {
                val controller = arg as NavigationController
                // Only pop to the start destination when the current parent is outside this graph
                if (generateSequence(destination, HierarchyFunctions.parent).none { it == controller.currentDestination()?.parent }) {
                    // Pops up to and including the start destination of the controller's root
                    // graph.
                    builder.popUpToId = GraphLookup.startOf(controller.graph()).id
                    builder.inclusive = true
                }
            }
            Unit
        }
        4 -> {
            // Navigates to the entry's destination and returns the resulting back-stack entry, or
            // null when the entry holds no Destination or the navigator returns null.
            val entry = event as StackEntry
            val destination = entry.destination as? Destination
            if (destination != null) {
                val bundle = entry.arguments()
                val options = arg as NavigationOptions
                val navigator = target as DestinationNavigator
                val navigated = navigator.navigate(destination, bundle, options)
                if (navigated != null) {
                    // Landing on the same destination reuses the existing entry; otherwise a new
                    // entry is built for the returned destination, with arguments from
                    // withDefaultArgs applied to the original ones, bound to the controller's
                    // context, lifecycle state and view model.
                    if (navigated == destination) {
                        entry
                    } else {
                        val state = navigator.state()
                        val args = navigated.withDefaultArgs(entry.arguments())
                        val controller = state.controller
                        GenreConverter.create(controller.context, navigated, args, controller.lifecycleState(), controller.viewModel)
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }
        5 -> {
            // Loading events are ignored, so the previous items stay on screen until results or an
            // error arrive.
            if (event !is SearchLoadingEvent) {
                val context = arg as Context
                val fragment = target as SearchResultsFullFragment
                if (event is SearchResultsEvent<*>) {
                    // resultType selects which part of the resolved result fills the list: 1 gives
                    // stations, 2 gives podcasts, and any other value throws
                    // IllegalArgumentException.
                    val items = when (fragment.resultType) {
                        1 -> (event.data as SearchResultResolved).stations
                        2 -> (event.data as SearchResultResolved).podcasts
                        else -> throw IllegalArgumentException("Unrecognized search results")
                    }
                    fragment.adapter?.let {
                        it.replaceItems(context, items)
                        it.updateSelection(fragment.hasLoaded, fragment.listState)
                    }
                } else if (event is SearchErrorEvent) {
                    fragment.adapter?.let {
                        it.replaceItems(context, emptyList())
                        it.updateSelection(fragment.hasLoaded, fragment.listState)
                    }
                }
            }
            Unit
        }
        6 -> {
            // Completes a DatabaseHolder's pending work: a null event means success, otherwise the
            // Throwable is passed on to the held future.
            val error = event as Throwable?
            (target as DatabaseHolder).let {
                // On success the value is taken from the PendingResult in arg, not from event.
                if (error != null) {
                    // A CancellationException cancels the future instead of failing it; both paths
                    // set attempted, and key, future and cancellation are cleared only when the
                    // future accepts the change, so an already completed future leaves them in
                    // place.
                    if (error is CancellationException) {
                        it.attempted = true
                        it.future?.let { future ->
                            if (future.delegate.cancel(true)) {
                                it.key = null
                                it.future = null
                                it.cancellation = null
                            }
                        }
                    } else {
                        it.attempted = true
                        it.future?.let { future ->
                            if (future.delegate.setException(error)) {
                                it.key = null
                                it.future = null
                                it.cancellation = null
                            }
                        }
                    }
                } else it.set((arg as PendingResult).completedValue())
            }
            Unit
        }
        7 -> {
            val lock = target as ConnectionLock
            val samples = arg as SpeedSamples
            // The failure mark is made while holding the connection lock, so it is serialized with
            // any other code that synchronizes on that same lock.
            synchronized(lock) {
                samples.markFailed()
            }
            Unit
        }
        8 -> {
            when (event) {
                // Binding is dereferenced with !!, so a null binding throws NullPointerException
                // here and in the other two event branches.
                SearchLoadingEvent -> {
                    (((target as BeldaNexFragment).binding)!!.progress as ProgressBar).visibility = android.view.View.VISIBLE
                    (((target as BeldaNexFragment).binding)!!.message as TextView).visibility = android.view.View.GONE
                    (((target as BeldaNexFragment).binding)!!.list as RecyclerView).visibility = android.view.View.GONE
                }
                is SearchResultsEvent<*> -> {
                    (((target as BeldaNexFragment).binding)!!.progress as ProgressBar).visibility = android.view.View.GONE
                    (((target as BeldaNexFragment).binding)!!.message as TextView).apply {
                        this.text = (target as BeldaNexFragment).getString(2132017334)
                        // The message text is set on every result but shown only for an empty
                        // list, and the list is made visible either way.
                        visibility = if ((event.data as List<*>).isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
                    }
                    (target as BeldaNexFragment).adapter?.let {
                        it.replaceItems(arg as Context, event.data as List<Nothing>)
                        it.updateSelection((target as BeldaNexFragment).listenersRegistered, (target as BeldaNexFragment).analyticsTracker)
                    }
                    (((target as BeldaNexFragment).binding)!!.list as RecyclerView).visibility = android.view.View.VISIBLE
                }
                is SearchErrorEvent -> {
                    (((target as BeldaNexFragment).binding)!!.progress as ProgressBar).visibility = android.view.View.GONE
                    (((target as BeldaNexFragment).binding)!!.message as TextView).setText((target as BeldaNexFragment).getString(2132017225))
                    (((target as BeldaNexFragment).binding)!!.message as TextView).visibility = android.view.View.VISIBLE
                }
            }
            Unit
        }
        9 -> {
            // Decodes event from Base64, decrypts it with the RaterBinding's key, gunzips the
            // plaintext and returns it as UTF-8 text.
            val encoded = event as String
            ((arg as ConnectivityCoordinator).lock as DeviceInfo).javaClass
            val key = (target as RaterBinding).secretKey as SecretKey
            val algorithm = key.algorithm
            // Flag 2 is Base64.NO_WRAP.
            val bytes = Base64.decode(encoded, 2)
            val cipher = Cipher.getInstance(algorithm)
            // Mode 2 is Cipher.DECRYPT_MODE; the transformation is only the key's algorithm name,
            // so the provider's default mode and padding apply.
            cipher.init(2, key)
            // doFinal throws on a wrong key or bad padding, and GZIPInputStream throws when the
            // plaintext is not gzip data; both propagate to the caller.
            val decrypted = cipher.doFinal(bytes)
            val decompressed = GZIPInputStream(ByteArrayInputStream(decrypted)).use { inputStream -> PlaybackUtils.readBytes(inputStream) }
            String(decompressed, Charsets.UTF_8)
        }
        10 -> {
            // Renders the same way as kind 8 for a StationListFragment, differing only in the
            // empty-message string and the selection arguments.
            when (event) {
                SearchLoadingEvent -> {
                    (((target as StationListFragment).binding)!!.progress as ProgressBar).visibility = android.view.View.VISIBLE
                    (((target as StationListFragment).binding)!!.message as TextView).visibility = android.view.View.GONE
                    (((target as StationListFragment).binding)!!.list as RecyclerView).visibility = android.view.View.GONE
                }
                is SearchResultsEvent<*> -> {
                    (((target as StationListFragment).binding)!!.progress as ProgressBar).visibility = android.view.View.GONE
                    (((target as StationListFragment).binding)!!.message as TextView).apply {
                        this.text = (target as StationListFragment).getString(2132017336)
                        visibility = if ((event.data as List<*>).isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
                    }
                    (target as StationListFragment).adapter?.let {
                        it.replaceItems(arg as Context, event.data as List<Nothing>)
                        it.updateSelection((target as StationListFragment).hasLoaded, (target as StationListFragment).listState)
                    }
                    (((target as StationListFragment).binding)!!.list as RecyclerView).visibility = android.view.View.VISIBLE
                }
                is SearchErrorEvent -> {
                    (((target as StationListFragment).binding)!!.progress as ProgressBar).visibility = android.view.View.GONE
                    (((target as StationListFragment).binding)!!.message as TextView).setText((target as StationListFragment).getString(2132017225))
                    (((target as StationListFragment).binding)!!.message as TextView).visibility = android.view.View.VISIBLE
                }
            }
            Unit
        }
        11 -> {
            val context = arg as Context
            when (event) {
                // Unlike the other list screens, loading keeps the list visible and empties the
                // adapter, resetting selection with false and null, so stale items disappear while
                // progress shows.
                SearchLoadingEvent -> {
                    (((target as HomeTabFragment).binding)!!.progress as ProgressBar).visibility = android.view.View.VISIBLE
                    (((target as HomeTabFragment).binding)!!.message as TextView).visibility = android.view.View.GONE
                    (((target as HomeTabFragment).binding)!!.list as RecyclerView).visibility = android.view.View.VISIBLE
                    (target as HomeTabFragment).adapter?.let {
                        it.replaceItems(context, emptyList())
                        it.updateSelection(false, null)
                    }
                }
                is SearchResultsEvent<*> -> {
                    (((target as HomeTabFragment).binding)!!.progress as ProgressBar).visibility = android.view.View.GONE
                    (((target as HomeTabFragment).binding)!!.message as TextView).apply {
                        this.text = (target as HomeTabFragment).getString(2132017304)
                        visibility = if ((event.data as List<*>).isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
                    }
                    (target as HomeTabFragment).adapter?.let {
                        it.replaceItems(context, event.data as List<Nothing>)
                        it.updateSelection((target as HomeTabFragment).loaded, (target as HomeTabFragment).listState)
                    }
                    (((target as HomeTabFragment).binding)!!.list as RecyclerView).visibility = android.view.View.VISIBLE
                }
                is SearchErrorEvent -> {
                    (((target as HomeTabFragment).binding)!!.progress as ProgressBar).visibility = android.view.View.GONE
                    (((target as HomeTabFragment).binding)!!.message as TextView).setText((target as HomeTabFragment).getString(2132017225))
                    (((target as HomeTabFragment).binding)!!.message as TextView).visibility = android.view.View.VISIBLE
                }
            }
            Unit
        }
        12 -> {
            // Maps an HTTP response to a location result: only a successful response whose
            // ResponseReader call succeeds yields FallbackGeoTruth; every other case yields
            // EmptyLocationResult.
            val response = event as CloseableSource
            val result: Any
            if (response.isSuccessful()) {
                var body: String? = null
                val content = response.body
                if (content != null) {
                    // The body is read once into a string; a response without a body passes null
                    // to the reader.
                    body = content.string()
                }
                val headers = response.headers.toMap()
                val client = arg as SignedApiClient
                val verifier = client.verifier
                val now = System.currentTimeMillis()
                val params = target as AnalyticsParams
                val maxAge = client.maxAge
                val reader = ResponseReader(headers, now, maxAge, verifier, body, params)
                // Any exception from the reader is caught by runCatching, rethrown by getOrThrow
                // and turned into ErrorResult, which maps to EmptyLocationResult; a successful
                // value is then cast to String.
                val attempt = runCatching { reader.invoke() }
                val outcome = try {
                    ParsedResult(attempt.getOrThrow())
                } catch (e: Throwable) {
                    ErrorResult()
                }
                result = when (outcome) {
                    is ErrorResult -> EmptyLocationResult()
                    is ParsedResult -> FallbackGeoTruth(outcome.value as String)
                }
            } else {
                Throwable(response.toString())
                // Unsuccessful responses give EmptyLocationResult without reading the body.
                result = EmptyLocationResult()
            }
            result
        }
        13 -> {
            // Handles a back press with arg as the activity to finish when the controller cannot
            // go further back.
            val controller = target as NavigationController
            val activity: Activity = arg as MainActivity
            run handled@{
                try {
                    // Example: with exactly two stack entries and a current route ending in
                    // /tab_preferences, the current entry is popped and a fixed destination id is
                    // opened with options built from a ControllerAction instead of going up.
                    if ((controller.stack.entries.value as List<*>).size == 2) {
                        var onPreferences = false
                        val destination = controller.currentDestination()
                        if (destination != null) {
                            val route = destination.route()
                            if (route != null) {
                                onPreferences = route.endsWith("/tab_preferences")
                            }
                        }
                        if (onPreferences) {
                            controller.popBackStack()
                            controller.navigate(2131363034, null, UserPropertyLogger.buildOptions(ControllerAction(controller, 3)))
                            return@handled
                        }
                    }
                } catch (th: Throwable) {
                    // fall through to the default back handling
                }
                // Reached when the special case does not apply or threw; navigateUp returning
                // false means there is nothing to go up to, so the activity is finished.
                if (!controller.navigateUp()) {
                    activity.finish()
                }
            }
            Unit
        }
        // Inserts the values in arg at the target Uri through the client in event; a null client
        // skips the insert and yields null, otherwise the insert's returned Uri is the result.
        14 -> {
            (event as ContentProviderClient?)?.insert(target as Uri, arg as ContentValues)
        }
        else -> {
            // Taken for any kind not matched above, including negatives: loading hides the list,
            // results show the list and refill the adapter with no empty-state message, errors
            // show the message and hide the list.
            val fragment = target as RegionDetailFragment
            when (event) {
                is SearchLoadingEvent -> {
                    fragment.binding.progress.visibility = android.view.View.VISIBLE
                    fragment.binding.list.visibility = android.view.View.GONE
                    fragment.binding.message.visibility = android.view.View.INVISIBLE
                }
                is SearchResultsEvent<*> -> {
                    fragment.binding.message.visibility = android.view.View.INVISIBLE
                    fragment.binding.progress.visibility = android.view.View.INVISIBLE
                    fragment.binding.list.visibility = android.view.View.VISIBLE
                    fragment.adapter?.let {
                        it.replaceItems(arg as Context, event.data as List<Nothing>)
                    }
                }
                is SearchErrorEvent -> {
                    fragment.binding.progress.visibility = android.view.View.INVISIBLE
                    fragment.binding.list.visibility = android.view.View.GONE
                    fragment.binding.message.visibility = android.view.View.VISIBLE
                }
            }
            Unit
        }
    }
}
