/*
 * Routes one-argument callbacks from many screens and services through a single function class,
 * and the integer kind fixed at construction picks the behaviour. Each kind casts target and value
 * to its own expected types, so a wrong pairing throws instead of being ignored. Most kinds act by
 * side effect and return Unit. Kinds 6, 11, 13, 14 and 19 return a computed string, Single, row
 * count, boolean or match group. Kinds 8, 15, 16 and 18 turn UI state objects into view visibility
 * and adapter contents, and any other kind is handled as a search event.
 */
package app.handlers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ads.refresh.AdsLocationLoader
import app.ads.refresh.RecentItemsRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics as Analytics
import android.content.ContentProviderClient
import android.net.Uri
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.datastore.core.Final
import androidx.datastore.core.SingleProcessDataStore
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.screens.home.nearme.NearMeFragment
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.player.SlidingPlayerActivity
import com.tordato.beldanex.screens.podcasts.PodcastDetailFragment
import com.tordato.beldanex.screens.podcasts.PodcastsFragment
import com.tordato.beldanex.screens.regions.RegionsListFragment
import app.consent3.PrivacyConsent as ConsentUtils
import events.SearchEvent
import app.location2.GeoTruthManager
import helpers.FragmentHelper
import host.ActivityHolder
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.schedulers.Schedulers
import app.sdk.SdkHelper
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Lambda
import java.util.concurrent.TimeUnit
import app.model3.LocationFix
import timber.log.Timber
import media.StreamMetadata
import metadata.TrackMetadata
import nearme.NearMeAction
import nearme.NearMeError
import nearme.NearMeLoaded
import nearme.NearMeLoading
import nearme.NearMeNoNetwork
import nearme.NearMeNoResults
import nearme.NearMeState
import player.PlaybackController
import app.player2.PlaybackStateAction
import player.PlayerDispatchers
import podcasts.LoadError
import podcasts.PodcastDetail
import podcasts.PodcastsLoaded
import podcasts.PodcastsLoading
import podcasts.PodcastsState
import records.StoredRecord
import scopes.AppScopes
import sdkcore.SdkComponent
import sdkevents.SdkEvent
import app.search.SearchResultsFragment
import ui.SnackbarFactory
import uistate.UiError
import uistate.UiLoading
import uistate.UiState
import uistate.UiSuccess
import enums.EnumMapper

/**
 * target and kind never change after construction, and the arity of 1 matches invoke's single
 * value argument.
 */
class ScreenEventHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Here target is a SingleProcessDataStore and value is the completion cause, which is
            // null when the scope finished normally.
            0 -> {
                val error = value as Throwable?
                val store = target as SingleProcessDataStore<*>
                // A null cause leaves the downstream flow as it is. A non-null cause replaces its
                // value with Final(error) before the file is unregistered.
                if (error != null) {
                    store.downstreamFlow.value = Final(error)
                }
                // The registry entry is keyed by the file's absolute path and is removed whether
                // or not an error occurred. Access goes through the shared activeFilesLock.
                synchronized(SingleProcessDataStore.activeFilesLock) {
                    SingleProcessDataStore.activeFiles.remove(store.file.absolutePath)
                }
                Unit
            }
            1 -> {
                // Only an exact match of the privacy-policy URI string opens the policy, and
                // target must then hold a MainActivity. Any other string does nothing.
                if (value as String == "app://PRIVACY_POLICY") {
                    ConsentUtils.showPrivacyPolicy((target as ActivityHolder).activity as MainActivity)
                }
                Unit
            }
            2 -> {
                val wrapper = value as StreamMetadata
                val playbackController = target as PlaybackController
                val acceptMetadata = playbackController.acceptMetadata
                // While acceptMetadata is false, nothing happens at all: the metadata is not
                // stored, logged or sent to the view.
                if (acceptMetadata.get()) {
                    playbackController.lastMetadata = wrapper
                    val artist = wrapper.artist
                    val song = wrapper.song
                    // The bridge's current wrapper is flagged as having metadata only when both
                    // artist and song are non-empty. Metadata with an empty song still goes on to
                    // stopAndCheck and the view update below.
                    if (artist.length != 0 && song.length != 0) {
                        val systemBridge = playbackController.systemBridge
                        Timber.d("wrapper has metadata - playable=" + systemBridge.playable + "  wrapper=" + systemBridge.wrapper)
                        val second = systemBridge.wrapper
                        if (second != null) {
                            second.hasMetadata = true
                        }
                    }
                    playbackController.stopAndCheck(wrapper, false)
                    val metadata = TrackMetadata(artist, song, wrapper.album, wrapper.artwork)
                    val analytics = Analytics.getInstance()
                    val mediaId = playbackController.currentPlayable?.getMediaID()
                    // acceptMetadata is read a second time here rather than reusing the check
                    // above, so the log records the flag as it stands at logging time.
                    val accepted = acceptMetadata.get()
                    analytics.log("sendMetadataToView()   playable=" + mediaId + "  accept=" + accepted + "  metadata=(source=" + wrapper.source + ", artist=" + artist + ", song=" + song + ")")
                    // The saved flag is computed before launching, so the coroutine gets the value
                    // taken at this point.
                    val isPlayableSaved = playbackController.isPlayableSaved(playbackController.currentPlayable)
                    // The view update runs asynchronously on PlayerDispatchers.context, so invoke
                    // returns before it completes.
                    playbackController.launch(PlayerDispatchers.context, block = PlaybackStateAction(playbackController, isPlayableSaved, metadata, null) as suspend CoroutineScope.() -> Unit)
                }
                Unit
            }
            3 -> {
                (target as okhttp3.Call).cancel()
                Unit
            }
            4 -> {
                (target as okhttp3.Response).close()
                Unit
            }
            5 -> {
                // the most recent fix wins; on equal timestamps the first one is kept
                val locationFix = (value as List<*>).maxByOrNull { (it as LocationFix).timestamp } as LocationFix?
                if (locationFix != null) {
                    // An empty list gives null and launches nothing. Otherwise AdsLocationLoader
                    // runs in the app-wide scope with the newest fix. For example, fixes with
                    // timestamps 5, 9 and 9 pick the first fix with 9.
                    AppScopes.get().launch(block = AdsLocationLoader(target as RecentItemsRepository, locationFix, null))
                }
                Unit
            }
            6 -> {
                val projection = value as kotlin.reflect.KTypeProjection
                val variance = projection.variance
                val v0: String
                // A null variance renders as "*" and ignores the type. Otherwise ordinal 0 adds no
                // prefix, and ordinals 1 and 2 add "in " and "out ". For example, ordinal 2 with a
                // type rendered as "T" gives "out T". Any new ordinal throws.
                if (variance == null) {
                    v0 = "*"
                } else {
                    val type = projection.type
                    // A TypeReference is rendered through asString(true), and any other type falls
                    // back to its toString().
                    val v3 = (type as? kotlin.jvm.internal.TypeReference)?.asString(true) ?: type.toString()
                    v0 = when (variance.ordinal) {
                        0 -> v3
                        1 -> "in ".plus(v3)
                        2 -> "out ".plus(v3)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                v0
            }
            // Stores the number into the shared LongRef through toLong, so an Int 5 becomes 5L and
            // a Double 3.9 becomes 3.
            7 -> {
                (target as kotlin.jvm.internal.Ref.LongRef).element = (value as Number).toLong()
                Unit
            }
            8 -> {
                val state = value as NearMeState
                val fragment = target as NearMeFragment
                val context = fragment.requireContext()
                // Visibility codes are the Android ones: 0 visible, 4 invisible, 8 gone. Loading,
                // Error and NoNetwork are compared by equality, and NoResults and Loaded by type.
                // Error and NoNetwork show the group with a button label and message taken from
                // string resources. NoResults hides the group, progress and list and shows only
                // the text. Every branch uses binding!!, so these states must arrive only while
                // the fragment's binding is set.
                if (state == NearMeLoading) {
                    (fragment.binding!!.second as Group).setVisibility(8)
                    (fragment.binding!!.third as ProgressBar).setVisibility(0)
                    (fragment.binding!!.fourth as RecyclerView).setVisibility(8)
                    (fragment.binding!!.sixth as TextView).setText("")
                    // Loading also empties the adapter and resets its location state to false with
                    // no helper.
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        adapter.setItems(context, emptyList())
                        adapter.setLocationState(false, null)
                    }
                } else if (state == NearMeError) {
                    (fragment.binding!!.third as ProgressBar).setVisibility(8)
                    (fragment.binding!!.fourth as RecyclerView).setVisibility(8)
                    (fragment.binding!!.second as Group).setVisibility(0)
                    (fragment.binding!!.first as Button).setText(2132017218)
                    (fragment.binding!!.sixth as TextView).setText(2132017392)
                } else if (state == NearMeNoNetwork) {
                    (fragment.binding!!.third as ProgressBar).setVisibility(8)
                    (fragment.binding!!.fourth as RecyclerView).setVisibility(8)
                    (fragment.binding!!.second as Group).setVisibility(0)
                    (fragment.binding!!.first as Button).setText(2132017353)
                    (fragment.binding!!.sixth as TextView).setText(2132017335)
                } else if (state is NearMeNoResults) {
                    (fragment.binding!!.second as Group).setVisibility(8)
                    (fragment.binding!!.third as ProgressBar).setVisibility(8)
                    (fragment.binding!!.fourth as RecyclerView).setVisibility(8)
                    (fragment.binding!!.first as Button).setText("")
                    (fragment.binding!!.sixth as TextView).setVisibility(0)
                    (fragment.binding!!.sixth as TextView).setText(2132017359)
                } else if (state is NearMeLoaded) {
                    (fragment.binding!!.second as Group).setVisibility(8)
                    (fragment.binding!!.sixth as TextView).setText("")
                    (fragment.binding!!.third as ProgressBar).setVisibility(8)
                    // Loaded fills the adapter and passes on the fragment's permissionRequested
                    // flag and locationHelper before the list is made visible.
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        adapter.setItems(context, state.stations)
                        adapter.setLocationState(fragment.permissionRequested, fragment.locationHelper)
                    }
                    (fragment.binding!!.fourth as RecyclerView).setVisibility(0)
                    // The previous locationDialog is always dismissed before the reference is
                    // replaced or cleared, so at most one is held.
                    if (!fragment.hasLocationPermission()) {
                        // When location permission is missing, a fixed word in the message is
                        // replaced by another string resource, ignoring case, and the result is
                        // shown in a snackbar on the coordinator layout.
                        val message = fragment.getString(2132017393).replace("myTuner", fragment.getString(2132017697), true)
                        fragment.locationDialog?.dismiss()
                        val layout = fragment.binding!!.fifth as CoordinatorLayout
                        val dVar = SnackbarFactory.make(layout, message, -2, fragment.getString(2132017311), NearMeAction(fragment, 1), null)
                        dVar.show()
                        fragment.locationDialog = dVar
                        // NearMeAction kind 1 is the snackbar's action and kind 2 is registered
                        // with FragmentHelper. Both steps run again on every Loaded state that
                        // arrives without permission.
                        FragmentHelper.register(fragment, NearMeAction(fragment, 2))
                    } else {
                        fragment.locationDialog?.dismiss()
                        fragment.locationDialog = null
                    }
                }
                Unit
            }
            9 -> {
                (target as GeoTruthManager).isStarted = false
                Unit
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                (target as ArrayList<String>).add(value as String)
                Unit
            }
            11 -> {
                val source: Single<Boolean>
                // When value is true, the callables l(2) and l(3) are merged and subscribed on the
                // io scheduler. any emits true as soon as one of them yields true, and false if
                // both finish without true.
                if (value as Boolean) {
                    val first = Single.fromCallable(com.facebook.l(2))
                    val second = Single.fromCallable(com.facebook.l(3))
                    val sources = arrayOf<Single<Boolean>>(first, second)
                    val merged = Single.merge(Flowable.fromArray(*sources))
                    val scheduler = Schedulers.io()
                    ObjectHelper.requireNonNull(scheduler, "scheduler is null")
                    val subscribed = merged.subscribeOn(scheduler)
                    val mapped = subscribed.any { b -> b == true }
                    val unit = TimeUnit.SECONDS
                    val timerScheduler = Schedulers.computation()
                    ObjectHelper.requireNonNull(unit, "unit is null")
                    ObjectHelper.requireNonNull(timerScheduler, "scheduler is null")
                    // If no answer arrives within one second, the Single fails with a
                    // TimeoutException instead of emitting false.
                    source = mapped.timeout(1, unit, timerScheduler)
                } else {
                    // A false value skips both checks and answers false at once.
                    source = Single.just(false)
                }
                source
            }
            12 -> {
                val activity = target as SlidingPlayerActivity
                activity.updateUi()
                activity.resetProgress()
                activity.restartHideTimer()
                Unit
            }
            // Deletes every row at target's Uri with no selection and returns the deleted row
            // count, or 0 when no ContentProviderClient was supplied.
            13 -> {
                (value as ContentProviderClient?)?.delete(target as Uri, null, null) ?: 0
            }
            14 -> {
                // For example, a record created 20 days ago gives a difference below 1814400000,
                // so the result is false. One created exactly 21 days ago or earlier gives true.
                val record = value as StoredRecord
                // true once the record is at least 21 days old
                if (System.currentTimeMillis() - record.createdAt < 1814400000L) false else true
            }
            15 -> {
                val state = value as UiState
                val fragment = target as PodcastDetailFragment
                val context = fragment.requireContext()
                if (state is UiLoading) {
                    fragment.binding.progressBar.setVisibility(0)
                    fragment.binding.messageView.setVisibility(8)
                } else if (state is UiSuccess) {
                    val detail = state.data as PodcastDetail
                    val episodes = detail.episodes
                    val binding = fragment.binding
                    binding.titleView.setText(detail.title)
                    // Null episodes are shown as an empty list, but the message still tells the
                    // two apart. A non-null list selects the first string, and null selects the
                    // same string the error branch shows.
                    fragment.adapter?.setItems(context, episodes ?: emptyList())
                    fragment.binding.progressBar.setVisibility(8)
                    val messageBinding = fragment.binding
                    val message = fragment.getString(if (episodes != null) 2132017442 else 2132017398)
                    val messageView = messageBinding.messageView
                    messageView.setText(message)
                    // The message is visible for null or empty episodes and gone otherwise. For
                    // example, an empty list shows the first message, and a list of three episodes
                    // hides it.
                    messageView.setVisibility(if (episodes == null || episodes.isEmpty()) 0 else 8)
                } else if (state is UiError) {
                    fragment.binding.progressBar.setVisibility(8)
                    fragment.binding.messageView.setText(fragment.getString(2132017398))
                    fragment.binding.messageView.setVisibility(0)
                }
                Unit
            }
            16 -> {
                val state = value as PodcastsState
                val fragment = target as PodcastsFragment
                val context = fragment.requireContext()
                // Loading makes the message invisible, so it keeps its layout space, and clears
                // the adapter.
                if (state == PodcastsLoading) {
                    fragment.binding.progressBar.setVisibility(0)
                    fragment.binding.messageView.setVisibility(4)
                    fragment.adapter?.setItems(context, emptyList())
                } else if (state is PodcastsLoaded) {
                    fragment.binding.progressBar.setVisibility(8)
                    val binding = fragment.binding
                    val mVar = fragment.adapter
                    val list = state.podcasts
                    val empty = list.isEmpty()
                    val messageView = binding.messageView
                    if (empty) {
                        // The adapter is dereferenced with !!, so a Loaded state must not arrive
                        // before the adapter exists. An empty list also clears the items and shows
                        // the empty message.
                        mVar!!.setItems(context, emptyList())
                        messageView.setText(fragment.getString(2132017304))
                        messageView.setVisibility(0)
                    } else {
                        mVar!!.setItems(context, list)
                        messageView.setVisibility(8)
                    }
                } else if (state is LoadError) {
                    fragment.binding.progressBar.setVisibility(8)
                    // The reason is turned into an ordinal through EnumMapper, and each ordinal 0,
                    // 1 and 2 picks one message. Any other ordinal throws
                    // NoWhenBranchMatchedException.
                    val messageId = when (EnumMapper.ordinal(state.reason)) {
                        0 -> 2132017225
                        1 -> 2132017398
                        2 -> 2132017359
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val binding2 = fragment.binding
                    val message = fragment.getString(messageId)
                    val messageView = binding2.messageView
                    messageView.setText(message)
                    messageView.setVisibility(0)
                }
                Unit
            }
            17 -> {
                val event = value as SdkEvent
                // The event goes to the channel of phase1Main's dispatcher. A failed send or cast
                // inside the try never reaches the caller, and invoke returns Unit.
                val helper = target as SdkHelper
                try {
                    (helper.sdk as SdkComponent).phase1Main.getDispatcher().channel.send(event)
                } catch (th: Throwable) {
                    // delivery failures are ignored
                }
                Unit
            }
            18 -> {
                val state = value as UiState
                val fragment = target as RegionsListFragment
                // Loading and success make the progress bar and message invisible so they keep
                // their space, and the list uses gone while it is hidden.
                if (state is UiLoading) {
                    fragment.binding.progressBar.setVisibility(0)
                    fragment.binding.recyclerView.setVisibility(8)
                    fragment.binding.messageView.setVisibility(4)
                } else if (state is UiSuccess) {
                    fragment.binding.progressBar.setVisibility(4)
                    fragment.binding.recyclerView.setVisibility(0)
                    fragment.binding.messageView.setVisibility(4)
                    // A null adapter skips the list update, but the visibility changes above still
                    // apply.
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        @Suppress("UNCHECKED_CAST")
                        val regions = state.data as List<Any?>
                        // The old size is reported as removed before items is replaced, because
                        // after the swap the old count is lost. For example, 3 old and 5 new
                        // regions give removed(0, 3) and then inserted(0, 5).
                        adapter.notifyItemRangeRemoved(0, adapter.items.size)
                        adapter.items = regions
                        adapter.notifyItemRangeInserted(0, regions.size)
                    }
                } else if (state is UiError) {
                    fragment.binding.progressBar.setVisibility(4)
                    fragment.binding.recyclerView.setVisibility(8)
                    fragment.binding.messageView.setVisibility(0)
                }
                Unit
            }
            19 -> {
                // The number is truncated to an Int index, and index 0 is the whole match.
                val group = (value as Number).toInt()
                // A group that took no part in the match gives null.
                (target as MatchGroupCollection)[group]
            }
            else -> {
                // Every kind not matched above, negative ones included, lands here and expects a
                // SearchEvent.
                val dVar = value as SearchEvent
                val isActive = dVar.isActive
                val fragment = target as SearchResultsFragment
                // The fragment keeps isActive and filter even when no adapter exists, so both are
                // stored first and the adapter update is optional.
                fragment.isActive = isActive
                val filter = dVar.filter
                fragment.filter = filter
                fragment.adapter?.update(isActive, filter)
                Unit
            }
        }
    }
}
