/*
 * Puts several unrelated callback and helper roles onto one object whose behavior depends on the
 * target it wraps: toolbar menu forwarding, list clicks on the favorites, region and search
 * screens, player state updates, ping argument building, job rescheduling, gRPC header sending and
 * NR state extraction. Each instance method casts target to the single type it expects, so an
 * instance only works for the methods matching the target it was built with, and others throw
 * ClassCastException. The kind field further splits onItemClick and onActionClick between the
 * favorites fragment (0) and region detail (other values). The companion reads NR fields by
 * writing ServiceState or NetworkRegistrationInfo to a Parcel and skipping fields up to the wanted
 * one.
 */
package app.beldanex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

import android.location.LocationManager
import android.os.Bundle
import android.os.Parcel
import android.telephony.CellIdentity
import android.telephony.NetworkRegistrationInfo
import android.telephony.ServiceState
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider

import app.browse.ObserverFunctionWrapper
import app.callbacks.ActivityAction
import app.common.PingArguments
import app.device.SdkVersionChecker
import app.di.AppComponent
import app.home.ItemActionListener
import app.job.BaseJob
import app.job.JobType
import app.job.Logger2
import app.job.NetworkInfoWriter
import app.job.ParcelReader
import app.job.PingSettings
import app.job.ScheduledTask
import app.job.SdkComponent
import app.job.TriggerType
import app.logging.UserPropertyLogger
import app.media.PlayableItem
import app.media.Station
import app.mediacontrol.MediaControllerListener
import app.mediautil.MediaMetadataMapper
import app.parcel.ParcelCompatUtils
import app.search.ItemClickEvent
import app.search.ItemSelectionCoroutine
import app.search.SearchResultsFragment
import app.widgets.ViewDismissListener

import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.screens.player.SlidingPlayerActivity
import com.tordato.beldanex.screens.regions.detail.RegionDetailFragment

import java.util.ArrayList
import java.util.Locale

import androidx.appcompat.view.menu.MenuBuilder

class RadioHelper : ItemActionListener, MenuBuilder.Callback, MediaControllerListener, app.search.ItemActionListener {

    /**
     * Whatever each method acts on; its runtime type must match the method called, for example a
     * Toolbar for the menu callbacks or a PingArguments for buildCommandArgs.
     */
    private val target: Any
    /**
     * Branch selector for onItemClick, onItemLongClick and onActionClick, where 0 means the
     * favorites fragment; the no-arg constructor sets 8 and the EditText one sets 1.
     */
    private val kind: Int

    /**
     * Builds a PingArguments target with empty extra arguments and no result, so buildCommandArgs
     * keeps the empty string unless it is given usable extras.
     */
    constructor() : this(PingArguments().apply {
        extraArguments = ""
        result = null
    }, 8)

    // EditText-based constructor
    constructor(text: EditText) {
        kind = 1
        androidx.core.util.Preconditions.checkNotNull(text, "editText cannot be null")
        // The target becomes the emoji helper wrapping the field, not the EditText itself.
        target = androidx.emoji2.viewsintegration.EmojiEditTextHelper.HelperInternal19(text)
    }

    private fun reset() {
    }

    /**
     * Forwards to the toolbar's own menu callback and reports not handled when none is set.
     */
    override fun onMenuItemSelected(menuBuilder: MenuBuilder, item: MenuItem): Boolean {
        val logger = (target as Toolbar).mMenuBuilderCallback
        return logger != null && logger.onMenuItemSelected(menuBuilder, item)
    }

    /**
     * Rebuilds the task's jobs through the job repository and stamps the task with the current
     * time; jobs whose name has no JobType, or for which createJob returns null, are dropped, so
     * the result can hold fewer jobs than the input.
     */
    fun rescheduleTask(task: ScheduledTask): ScheduledTask {
        val component = target as SdkComponent
        component.clock()
        val timestamp2 = System.currentTimeMillis()

        val resultTasks: List<BaseJob> = task.jobs
        val updatedTasks = ArrayList<BaseJob>()

        for (baseJob in resultTasks) {
            val repository = component.jobRepository()
            val action = baseJob.getJobName()
            val complex2 = JobType.fromName(action) ?: continue
            val updated = repository.createJob(complex2, task.taskId) ?: continue
            updatedTasks.add(updated)
        }

        // The first positional copy argument receives the fresh timestamp; apart from jobs, the
        // other fields stay as in task.
        var result = task.copy(timestamp2, jobs = updatedTasks)

        // Only event-based triggers get their window copied with updateVersion set; other trigger
        // types keep the original window.
        if (task.windowType.triggerType === TriggerType.EVENT_BASED) {
            Logger2.info(
                "TaskFactory",
                "Update reschedule for trigger for task " + task.getTaskName()
            )
            val windowType = task.windowType.copy(updateVersion = true)
            result = result.copy(windowType = windowType)
        }

        return result
    }

    /**
     * Only kind 0 reacts, navigating from the favorites fragment with a fixed action id; other
     * kinds ignore long clicks.
     */
    override fun onItemLongClick() {
        when (kind) {
            0 -> {
                val fragment = target as HomeFavoritesFragment
                val navigation = androidx.navigation.fragment.NavHostFragment.findNavController(fragment)
                navigation.navigate(androidx.navigation.ActionOnlyNavDirections(2131361857))
            }
            else -> Unit
        }
    }

    /**
     * Fills the ping argument fields from the settings, each with a leading space, so they can be
     * concatenated onto one command line.
     */
    fun buildCommandArgs(r7: PingSettings) {
        // The English locale keeps the decimal point as '.', so an interval of 0.2 becomes " -i
        // 0.200000" whatever the device locale.
        val currentLocale = Locale.ENGLISH
        val group = r7.count
        val a1 = target as PingArguments
        a1.countArgument = " -c $group"

        val home = r7.secondaryCount
        a1.secondaryCountArgument = " -c $home"

        val betaVersion = r7.packetSize
        a1.sizeArgument = " -s $betaVersion"

        val s = r7.interval
        a1.intervalArgument = String.format(currentLocale, " -i %f", s)

        val s2 = r7.secondaryInterval
        a1.secondaryIntervalArgument = String.format(currentLocale, " -i %f", s2)

        val version = r7.extraArguments
        // Null extras count as empty.
        val v = version ?: ""
        // Extras are taken only when non-empty and containing a '-': "-W 2" becomes " -W 2", while
        // "5" leaves the previous value in place.
        a1.extraArguments = if (v != "" && v.contains("-")) " $v" else a1.extraArguments
    }

    /**
     * While the overflow menu is closed, each registered MenuProvider prepares the menu; the
     * toolbar's callback, if set, is told of the mode change in either case.
     */
    override fun onMenuModeChange(menuBuilder: MenuBuilder) {
        val toolbar = target as Toolbar
        if (!toolbar.isOverflowMenuShowing) {
            for (provider in toolbar.mMenuHostHelper.mMenuProviders) {
                val appCompatDelegate = provider as MenuProvider
                val delegate = appCompatDelegate
                delegate.onPrepareMenu(menuBuilder)
            }
        }
        val n = toolbar.mMenuBuilderCallback
        n?.onMenuModeChange(menuBuilder)
    }

    /**
     * Starts the selection work on the IO dispatcher in GlobalScope, so it is not cancelled with
     * the fragment. The click event is posted at once without waiting for that work, and postValue
     * delivers it on the main thread later.
     */
    override fun onItemAtPosition(position: Int, item: PlayableItem) {
        val vm = (target as SearchResultsFragment).getViewModel()
        GlobalScope.launch(Dispatchers.IO, block = ItemSelectionCoroutine(vm, position, item, null) as suspend CoroutineScope.() -> Unit)
        vm.itemClicks.postValue(ItemClickEvent(item))
    }

    /**
     * False when there is no LocationManager; otherwise it returns the manager's answer for that
     * provider name.
     */
    fun isProviderEnabled(provider: String): Boolean {
        val mgr = target as LocationManager?
        return mgr != null && mgr.isProviderEnabled(provider)
    }

    /**
     * Kind 0 plays the item with the favorites tab category; other kinds treat the item as a
     * Station from the region detail screen.
     */
    override fun onItemClick(item: PlayableItem) {
        when (kind) {
            0 -> {
                val fragment = target as HomeFavoritesFragment
                // Produces HOMETAB:FAVORITES.
                val category = String.format("HOMETAB:%s", "FAVORITES")
                val appState = fragment.playbackViewModel.value
                appState.play(item, category)
            }
            else -> {
                val station = item as Station
                val fragment = target as RegionDetailFragment
                val sessionTracker = AppComponent.current().sessionTracker
                // Only the very first click of the first session is reported
                if (sessionTracker.getSessionCount() <= 1 && !sessionTracker.isFirstClickDone()) {
                    // Marking the click before logging keeps later clicks from passing the check
                    // again.
                    sessionTracker.markFirstClickDone()
                    val eventsTracker = fragment.getEventsTracker()
                    timber.log.Timber.d("firstSessionFirstClickInLegacyStations()")
                    UserPropertyLogger.log(null, "FIRST_CLICK_PLAY_ITEM_LOCALS", eventsTracker.analytics)
                }
                // Without a connected controller nothing plays and no statistics are sent.
                val controller = fragment.mediaBrowserConnection.mediaController as android.support.v4.media.session.MediaControllerCompat?
                if (controller != null) {
                    val bundle = Bundle(1)
                    // The statistics extra names the region, as RADIOLIST:<regionName>, and
                    // travels with the play request.
                    bundle.putString("tordato.STATISTICS", String.format("RADIOLIST:%s", fragment.regionName))
                    controller.transportControls.playFromMediaId(station.getMediaID(), bundle)
                    com.facebook.internal.x_2.A(true)
                }
            }
        }
    }

    /**
     * Stores the new playback state on the activity. When the metadata maps to an item, it
     * refreshes metadata, state and player; when it does not, it observes the activity's
     * controller state with action 12 instead of refreshing.
     */
    override fun updatePlaybackState(controller: android.support.v4.media.session.MediaControllerCompat) {
        val state = controller.playbackState
        val fragment = target as SlidingPlayerActivity
        fragment.playbackState = state
        val media = controller.metadata
        val model = MediaMetadataMapper.toMediaItem(media)
        if (model != null) {
            fragment.refreshMetadata()
            fragment.refreshPlaybackState()
            fragment.refreshPlayer()
        } else {
            val x = fragment.controllerState
            val action = ActivityAction(fragment, 12)
            x.observe(fragment, ObserverFunctionWrapper(19, action))
        }
    }

    /**
     * Kind 0 toggles the favorite inside the favorites view model's scope, so that work ends with
     * the view model. Other kinds toggle the station synchronously and notify listeners only when
     * toggleFavorite returns true.
     */
    override fun onActionClick(item: PlayableItem) {
        when (kind) {
            0 -> {
                val viewModel = (target as HomeFavoritesFragment).favoritesViewModel.value
                val scope = FavoriteToggleCoroutine(viewModel, item, null)
                viewModel.viewModelScope.launch(block = scope as suspend CoroutineScope.() -> Unit)
            }
            else -> {
                val station = item as Station
                val appState = (target as RegionDetailFragment).favoritesManager.value
                if (appState.toggleFavorite(station)) {
                    BeldaNexApplication.instance.getFavoritesNotifier().notifyChanged()
                }
            }
        }
    }

    /**
     * Returns null for a null state or when no registration matches. For the first match it tries
     * the default parcel layout; if that throws and the device supports the extended layout, it
     * tries the layout with one extra int.
     */
    fun getNrState(state: ServiceState?): Int? {
        var nrState: Int? = null
        if (state == null) {
            return null
        }
        // Only the first packet-switched cellular registration is inspected
        for (info in state.networkRegistrationInfoList) {
            if (info.transportType != 1 || (info.domain and 2) == 0) {
                continue
            }
            try {
                nrState = parseNrState(info, false)
            } catch (e: Exception) {
                Logger2.warn(
                    "ServiceStateParcelMapper",
                    "First method of getting NR STATE failed, but this can happen on some APIs. Trying the second method."
                )
                if ((target as SdkVersionChecker).supportsExtendedLayout()) {
                    try {
                        nrState = parseNrState(info, true)
                    } catch (e1: Exception) {
                        Logger2.error("ServiceStateParcelMapper", "Second method of getting NR STATE failed!", e1)
                    }
                }
            }
            // Stops after the first matching registration even when both parses failed, which
            // leaves nrState null.
            break
        }
        Logger2.info("ServiceStateParcelMapper", "getNrState() with nrState = [$nrState]")
        return nrState
    }

    override fun onDisconnected() {
    }

    /**
     * Views without a parent stay visible, but the dismiss listener is notified with 0 either way.
     */
    fun hideAndDismiss(view: View) {
        val parent = view.parent
        if (parent != null) view.visibility = View.GONE
        val component = target as ViewDismissListener
        component.onDismissed(0)
    }

    /**
     * Toggles the item in the search view model's favorites and notifies favorite listeners only
     * when the toggle returns true.
     */
    override fun onActionClicked(item: PlayableItem) {
        val viewModel = (target as SearchResultsFragment).getViewModel()
        val appState = viewModel.favorites
        val same = appState.toggleFavorite(item)
        if (same) {
            BeldaNexApplication.instance.getFavoritesNotifier().notifyChanged()
        }
    }

    /**
     * Sends the stream headers under a PerfMark task. The path is "/" plus the full method name;
     * with a query, the stream switches to GET and the query bytes are Base64-appended, so bytes
     * 1, 2, 3 give "/<method>?AQID".
     */
    fun sendWithQuery(command: io.grpc.Metadata, query: ByteArray?) {
        io.perfmark.PerfMark.traceTask("OkHttpClientStream\$Sink.writeHeaders").use { _ ->
            var path = "/" + (target as io.grpc.okhttp.OkHttpClientStream).method.fullMethodName
            if (query != null) {
                (target as io.grpc.okhttp.OkHttpClientStream).useGet = true
                val decoded = com.google.common.io.BaseEncoding.base64().encode(query)
                path = "$path?$decoded"
            }
            // streamReady runs under the stream state's lock so it does not interleave with other
            // updates to that state.
            synchronized((target as io.grpc.okhttp.OkHttpClientStream).state.lock) {
                (target as io.grpc.okhttp.OkHttpClientStream).state.streamReady(command, path)
            }
        }
    }

    /**
     * General constructor; the caller must pair target with the methods that will be called, as
     * each method casts it to its own type.
     */
    constructor(target: Any, kind: Int) {
        this.target = target
        this.kind = kind
    }

    companion object {

        // Replays the parcel layout of NetworkRegistrationInfo up to the NR state field
        @JvmStatic
        fun parseNrStateCompat(info: NetworkRegistrationInfo): Int? {
            // The parcel is filled from the info and rewound, then read in the order it was
            // written; the finally block recycles the parcel on every path.
            val parcel = Parcel.obtain()
            try {
            NetworkInfoWriter.write(info, parcel)
            parcel.setDataPosition(0)

            // Seven leading ints are skipped here, while parseNrState skips six or seven depending
            // on its flag.
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()

            ParcelReader.readFlag(parcel)
            ParcelCompatUtils.readList(parcel, ArrayList<Int>(), Int::class.javaObjectType.classLoader)
            ParcelCompatUtils.readTypedParcelable(parcel, CellIdentity::class.java.classLoader, CellIdentity::class.java)
            ParcelCompatUtils.readParcelable(parcel, Any::class.java.classLoader)
            ParcelCompatUtils.readParcelable(parcel, Any::class.java.classLoader)

            // The int that follows the flag, the list, the cell identity and the two parcelables
            // is returned as the NR state.
            return parcel.readInt()
            } finally {
                parcel.recycle()
            }
        }

        /**
         * Walks the same fields as parseNrStateCompat, but skips three leading ints plus an
         * optional fourth when z is true, six or seven in all; getNrState passes false first and
         * true as the fallback. A trailing string is read after the state before returning.
         */
        @JvmStatic
        fun parseNrState(state: NetworkRegistrationInfo, z: Boolean): Int? {
            val parcel = Parcel.obtain()
            try {
            NetworkInfoWriter.write(state, parcel)
            parcel.setDataPosition(0)

            parcel.readInt()
            parcel.readInt()
            parcel.readInt()

            if (z) {
                parcel.readInt()
            }

            parcel.readInt()
            parcel.readInt()
            parcel.readInt()

            ParcelReader.readFlag(parcel)
            parcel.readList(ArrayList<Any?>(), Int::class.javaObjectType.classLoader)
            parcel.readParcelable<CellIdentity>(CellIdentity::class.java.classLoader)
            parcel.readParcelable<android.os.Parcelable>(Any::class.java.classLoader)
            parcel.readParcelable<android.os.Parcelable>(Any::class.java.classLoader)

            val nrState = parcel.readInt()
            parcel.readString()
            return nrState
            } finally {
                parcel.recycle()
            }
        }

        @JvmStatic
        fun isUpperCaseLetters(s: String): Boolean {
            // True only when every byte of the uppercased text in charset UTF-8 falls in A..Z,
            // so "abc" passes while digits or spaces fail.
            return s.uppercase(Locale.getDefault())
                .toByteArray(Charsets.UTF_8)
                .all { byte -> byte.toInt() in 'A'.code..'Z'.code }
        }

        /**
         * Returns the NR frequency range read from a parceled ServiceState, or null when the state
         * is null or a read throws before the range is reached.
         */
        @JvmStatic
        fun parseNrFrequencyRange(serviceState: ServiceState?): Int? {
            if (serviceState == null) return null
            var result: Int? = null
            val parcel = Parcel.obtain()
            try {
                // Fields before the range are skipped in the order ServiceState wrote them.
                serviceState.writeToParcel(parcel, 1)
                parcel.setDataPosition(0)

                parcel.readInt()
                parcel.readInt()
                parcel.readString()
                parcel.readString()
                parcel.readString()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()

                val servicesState = serviceState.networkRegistrationInfoList
                // readList appends the parceled registrations to the list it is given, here the
                // state's own registration list, so the append runs while holding that list's
                // lock.
                synchronized(servicesState) {
                    parcel.readList(servicesState, NetworkRegistrationInfo::class.java.classLoader)
                }

                parcel.readInt()
                parcel.createIntArray()

                // Assigned before the trailing reads, so an exception in those still returns the
                // range already read.
                result = parcel.readInt()
                parcel.readString()
                parcel.readString()

                ParcelReader.readFlag(parcel)
                ParcelReader.readFlag(parcel)
            } catch (e: Exception) {
                // Failures are logged rather than thrown, and result keeps whatever was set before
                // the failure.
                Logger2.exception("ServiceStateParcelMapper", e)
            } finally {
                parcel.recycle()
            }
            Logger2.info("ServiceStateParcelMapper", "getNrFrequencyRange() with nrFrequencyRange = [$result]")
            return result
        }
    }
}
