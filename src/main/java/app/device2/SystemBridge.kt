/*
 * Gathers many unrelated platform and library roles into one class. The constructor used sets kind
 * and decides what the untyped owner, data and state slots hold, and so which methods make sense
 * on the instance. Codec calls forward to a wrapped MediaCodec and cache buffer arrays in data and
 * state below API 21. Location calls reach a lazily resolved fused location client through
 * reflection. Other methods validate purchase-flow parameters, write playback history, measure and
 * lay out widgets, pool objects, report ad bids and read battery extras. Each method casts the
 * slots to the types its role expects, so calling a method that belongs to another kind fails with
 * a ClassCastException or NullPointerException.
 */
package app.device2

import analytics.Tracking
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.util.Log
import android.view.Choreographer
import android.view.MenuItem
import android.view.Surface
import animation.AnimationDriver
import appcore.ServiceLocator
import audio.AudioFormat
import audio.AudioProcessor
import audio.SonicProcessor
import audiofx.SilenceSkipper
import base.SubscriptionUpdateSpec
import base.Versions
import billing.ClientHandle
import billing.ProductDetailsParams
import billing.PurchaseFlowParams
import billing.SubscriptionUpdateParams
import cache.ValueCache
import callbacks.SchedulerCallback
import changes.ChangeNotifier
import codec.CodecAdapter
import collecting.DeliveryHandler
import collecting.FailureHandler
import collecting.LocationConsumer
import collecting.ScheduledCollection
import collecting.StartupCollection
import com.android.billingclient.api.SkuDetails
import com.criteo.publisher.Bid
import com.criteo.publisher.BidResponseListener
import com.criteo.publisher.logging.LogMessage
import com.criteo.publisher.model.AdUnit
import com.criteo.publisher.model.CdbResponseSlot
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import app.util.DateUtils
import config.CollectionConfig
import androidx.media3.datasource.DefaultHttpDataSource
import de.geo.truth.o1_2
import decoder.CryptoData
import dispatch.DeferredRunnable
import dispatching.FetchOptions
import dispatching.LocationDispatcher
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import events.EventHubs
import fetching.LocationUpdatesProducer
import flows.CatchHandler
import frames.FrameTicker
import functions.DeferredCall
import java.io.File
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import keyframes.ShapeAnimation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import listeners.HubListener
import locating.LocationFetcher
import location.LocationClient
import location.LocationRequestParams
import locationsdk.LocationSettings
import locationsdk.PlayServicesReflection
import locationsdk.SdkLog
import locationsdk.ServiceModule
import locationsdk.SettingsUpdatedSource
import locationupdates.ForwardingLocationCallback
import logging.Logs
import measure.Measure
import measuring.Measurer
import androidx.media3.common.MediaItem.DrmConfiguration
import media.MediaConstants
import androidx.media3.common.MediaItem
import menu.MenuItemClickHandler
import metricfiles.MetricFileFilter
import metrics.MetricsSettings
import model.EntityBox
import permissions.PermissionChecker
import pipeline.Step
import pipeline.StepInput
import playables.EpisodePlayable
import playables.Playable
import playables.PlaybackSession
import playables.StreamPlayable
import player.PlayerCodec
import playeraudio.PlayerAudioFormat
import playeraudio.PlayerAudioProcessor
import playeraudio.PlayerSilenceSkipper
import playeraudio.PlayerSonicProcessor
import pool.Pool
import pools.PoolFactory
import pools.PoolResetter
import pools.Poolable
import com.google.common.primitives.Ints
import registry.ServiceRegistry
import requests.CollectionRequest
import results.CollectionFailure
import results.CollectionSuccess
import rpc.Attributes
import scheduling.CollectionScheduler
import session.SessionConnector
import shapes.Mask
import sources.FusedLocationSource
import storage.CollectionStore
import storage.StringStore
import summary.CollectionSummary
import support.Checks
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import targets.Target
import text.Strings
import tracking.EpisodeEntity
import tracking.EpisodeHistory
import tracking.StreamHistory
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import video.FrameRenderListener
import widgets.Widget
import widgets.WidgetContainer
import compat.ApiLevels

class SystemBridge : CodecAdapter, com.criteo.publisher.a_2, Pool, LocationClient, PlayerCodec {
    // The role of this instance; what owner, data and state hold depends on it.
    var kind: Int = 0
    /**
     * owner, data and state are untyped. For example, the MediaCodec constructor puts the codec in
     * owner, and below API 21 start() fills data and state with input and output buffer arrays.
     * The location settings constructor (kind 27) keeps the last LocationSettings in data and a
     * listener list in state.
     */
    var owner: Any? = null
    var data: Any? = null
    var state: Any? = null

    /**
     * Sets only kind and leaves owner, data and state null; the flag argument is not stored.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Stores the three values in order as owner, data and state. The Intent constructor delegates
     * here with kind 8.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        owner = first
        data = second
        state = third
    }

    /**
     * Same slots as the four-argument constructor, but the first parameter lands in state, not
     * owner.
     */
    constructor(third: Any?, flag: Boolean, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        state = third
        owner = first
        data = second
    }

    /**
     * Kind 28 keeps the registry in owner and the module in data; state stays null.
     */
    constructor(registry: ServiceRegistry, module: ServiceModule) {
        kind = 28
        owner = registry
        data = module
    }

    /**
     * Kind 19 keeps the first item in owner and the second in data, then installs click handlers
     * tagged 0 and 1 so one handler class can tell the two items apart. updateMenuIcons later
     * swaps their icons.
     */
    constructor(first: MenuItem, second: MenuItem) {
        kind = 19
        owner = first
        data = second
        first.setOnMenuItemClickListener(MenuItemClickHandler(this, 0))
        second.setOnMenuItemClickListener(MenuItemClickHandler(this, 1))
    }

    /**
     * Kind 6 builds two lists that line up index by index with the mask list kept in state. owner
     * holds one shape animation per mask path, and data holds one opacity animation per mask. Both
     * lists are presized to the mask count.
     */
    constructor(masks: List<*>) {
        kind = 6
        state = masks
        owner = ArrayList<Any?>(masks.size)
        data = ArrayList<Any?>(masks.size)
        // Each mask adds exactly one entry to each list, so entry i in owner and entry i in data
        // both belong to masks[i].
        for (i in masks.indices) {
            val maskAnimations = owner as ArrayList<Any?>
            val maskPath = (masks[i] as Mask).maskPath
            maskAnimations.add(ShapeAnimation(maskPath.keyframes as List<*>))
            val opacity = (masks[i] as Mask).opacity
            (data as ArrayList<Any?>).add(opacity.createAnimation())
        }
    }

    /**
     * Kind 24 resolves the fused location client and its class lazily, by reflection, on the first
     * invokeReflective call. Building the instance therefore never loads those classes. If they
     * are missing, the failure comes from that first call.
     */
    constructor(context: android.content.Context) {
        kind = 24; owner = context
        data = lazy {
            // Calls the static factory with the context held in owner. Because of this, owner must
            // stay a Context until the lazy value is first read.
            Class.forName("com.google.android.gms.location.LocationServices")
                .getMethod("getFusedLocationProviderClient", Context::class.java)
                .invoke(null, owner as Context)
        }
        // Keeps the client class itself, so invokeReflective can look up declared methods by name
        // and parameter types.
        state = lazy { Class.forName("com.google.android.gms.location.FusedLocationProviderClient") }
    }

    /**
     * Kind 14 keeps the context in owner and the store in data. It builds a scheduler into state
     * only when collection is enabled and there is at least one source. It then subscribes to the
     * event hub and starts a startup collection right away.
     */
    constructor(context: Context, config: CollectionConfig, store: CollectionStore?) {
        kind = 14
        owner = context
        data = store
        val sources = lazy(DeferredCall(config, 16))
        // state stays null when config.enabled is false or the lazily computed source list is
        // empty. In either case no periodic collection is scheduled.
        val scheduler: CollectionScheduler?
        if (config.enabled && !(sources.value as List<*>).isEmpty()) {
            val value = sources.value as List<*>
            val job = ScheduledCollection(this, null)
            val callback = SchedulerCallback(this, 21)
            val intervalMillis = config.intervalMillis
            scheduler = CollectionScheduler(context, intervalMillis, job, callback, value)
        } else {
            scheduler = null
        }
        state = scheduler
        val hub = EventHubs.get()
        val onEvent = DeferredCall(this, 17)
        val listener = HubListener(onEvent)
        // The listener set is shared with the hub, so the add is made while holding the hub's
        // lock.
        synchronized(hub.lock) {
            hub.listeners.add(listener)
        }
        // Starts collection once at construction, apart from any scheduled runs.
        hub.launch(block = StartupCollection(this, null))
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 17 gets two empty immutable lists. Kind 27 gets all-false LocationSettings in data
        // and an empty listener list in state, which is the shape updateLocationSettings expects.
        // Every other kind gets a fresh plain object in owner, and getDrmSessionManager locks on
        // that object.
        when (kind) {
            17 -> {
                owner = Collections.emptyList<Any>()
                data = Collections.emptyList<Any>()
            }
            27 -> {
                data = LocationSettings(false, false, false)
                state = ArrayList<Any?>()
            }
            else -> owner = Any()
        }
    }

    /**
     * Kind 25 wraps a MediaCodec in owner. All PlayerCodec and CodecAdapter overrides forward to
     * it.
     */
    constructor(codec: android.media.MediaCodec) {
        kind = 25; owner = codec
    }

    /**
     * Kind 8 keeps the intent's URI, action and MIME type in owner, data and state, which toString
     * prints.
     */
    constructor(intent: Intent) : this(intent.data, intent.action, intent.type, 8)

    /**
     * Kind 2 keeps a reusable child list in owner, one Measure object in data that every
     * measureWidget call fills and reads again, and the container in state.
     */
    constructor(container: WidgetContainer) {
        kind = 2
        owner = ArrayList<Any?>()
        data = Measure()
        state = container
    }

    /**
     * Kind 3 builds a processor chain of length n + 2: the given processors are copied in order,
     * then a silence skipper and a sonic processor are added at the end. For example, two given
     * processors give a four-slot array with the skipper at index 2 and sonic at index 3. data and
     * state also point to those last two processors.
     */
    constructor(processors: Array<AudioProcessor>) {
        kind = 3
        val silenceSkipper = SilenceSkipper()
        val sonic = SonicProcessor()
        // Speed and pitch of 1.0 leave audio unchanged until a caller changes them.
        sonic.speed = 1.0f
        sonic.pitch = 1.0f
        val notSet = AudioFormat.NOT_SET
        sonic.pendingInputFormat = notSet
        sonic.pendingOutputFormat = notSet
        sonic.inputFormat = notSet
        sonic.outputFormat = notSet
        val emptyBuffer = AudioProcessor.EMPTY_BUFFER
        sonic.buffer = emptyBuffer
        sonic.shortBuffer = emptyBuffer.asShortBuffer()
        sonic.outputBuffer = emptyBuffer
        // All formats start as NOT_SET and all buffers start as the shared empty buffer. The
        // pending output sample rate of -1 marks no requested rate.
        sonic.pendingOutputSampleRate = -1
        // owner keeps the whole array, so the chain order is fixed here: given processors first,
        // then the skipper, then sonic.
        val chain = arrayOfNulls<AudioProcessor>(processors.size + 2)
        owner = chain
        System.arraycopy(processors, 0, chain, 0, processors.size)
        data = silenceSkipper
        state = sonic
        chain[processors.size] = silenceSkipper
        chain[processors.size + 1] = sonic
    }

    /**
     * Kind 15 does the same as the kind 3 constructor, using the player audio classes. The chain
     * is the given processors, then the silence skipper, then sonic, and the last two are also
     * kept in data and state.
     */
    constructor(processors: Array<PlayerAudioProcessor>) {
        kind = 15
        val silenceSkipper = PlayerSilenceSkipper()
        val sonic = PlayerSonicProcessor()
        sonic.speed = 1.0f
        sonic.pitch = 1.0f
        val notSet = PlayerAudioFormat.NOT_SET
        sonic.pendingInputFormat = notSet
        sonic.pendingOutputFormat = notSet
        sonic.inputFormat = notSet
        sonic.outputFormat = notSet
        val emptyBuffer = PlayerAudioProcessor.EMPTY_BUFFER
        sonic.buffer = emptyBuffer
        sonic.shortBuffer = emptyBuffer.asShortBuffer()
        sonic.outputBuffer = emptyBuffer
        sonic.pendingOutputSampleRate = -1
        val chain = arrayOfNulls<PlayerAudioProcessor>(processors.size + 2)
        owner = chain
        System.arraycopy(processors, 0, chain, 0, processors.size)
        data = silenceSkipper
        state = sonic
        chain[processors.size] = silenceSkipper
        chain[processors.size + 1] = sonic
    }

    /**
     * Kind 21 ties the driver in owner to the current thread's Choreographer in data, with a frame
     * ticker in state that refers back to this instance.
     */
    constructor(driver: AnimationDriver) {
        kind = 21
        owner = driver
        data = Choreographer.getInstance()
        state = FrameTicker(this)
    }

    /**
     * Kind 13 puts the step in state, the target in data and the input in owner, which is the
     * reverse of the parameter order.
     */
    constructor(step: Step, target: Target, input: StepInput) {
        kind = 13
        state = step
        data = target
        owner = input
    }

    /**
     * Kind 26 rejects null for each of the three arguments before storing it, so toString can
     * print all three without null checks on the list itself.
     */
    constructor(list: List<*>?, attrs: Attributes?, customOptions: Array<Array<Any?>>?) {
        kind = 26
        Checks.checkNotNull(list, "addresses are not set")
        owner = list
        Checks.checkNotNull(attrs, "attrs")
        data = attrs
        Checks.checkNotNull(customOptions, "customOptions")
        state = customOptions
    }

    /**
     * Kind 7 keeps the media session in owner and the connector in state; data is cleared by
     * resetPlaybackToLocal.
     */
    constructor(connector: SessionConnector, sessionCompat: MediaSessionCompat) {
        kind = 7
        state = connector
        owner = sessionCompat
    }

    /**
     * A singleton map keeps one argument paired with its declared parameter type, so reflection
     * picks the PendingIntent overload.
     */
    override fun removeLocationUpdates(intent: PendingIntent?): Task<*>? {
        return invokeReflective("removeLocationUpdates", Collections.singletonMap(intent, PendingIntent::class.java))
    }

    /**
     * Same method name as above, but the LocationCallback type makes reflection pick the callback
     * overload.
     */
    override fun removeLocationUpdates(callback: LocationCallback?): Task<*>? {
        return invokeReflective("removeLocationUpdates", Collections.singletonMap(callback, LocationCallback::class.java))
    }

    /**
     * Builds the file path as metricId plus ".csm" inside a private app directory. The directory
     * is created when it does not exist, and the file itself is not created.
     */
    fun createMetricFile(metricId: String?): File {
        val fileName = Strings.concat(metricId, ".csm")
        // The cast only checks that data is MetricsSettings; it throws ClassCastException if it is
        // not. The value itself is not used.
        data as MetricsSettings
        val dir = (owner as Context).getDir("criteo_metrics", Context.MODE_PRIVATE)
        return File(dir, fileName)
    }

    /**
     * Returns only the entries accepted by MetricFileFilter in the same private directory that
     * createMetricFile uses.
     */
    fun listMetricsFiles(): List<File> {
        data as MetricsSettings
        val files = (owner as Context).getDir("criteo_metrics", Context.MODE_PRIVATE).listFiles(MetricFileFilter())
        // listFiles returns null when the directory cannot be read. An empty list is returned
        // instead, so callers never see null.
        if (files == null) {
            return Collections.emptyList()
        }
        return Arrays.asList(*files)
    }

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
     * intent without subscribing, or null if there is none. Each battery getter calls this again,
     * so every value is read fresh.
     */
    fun getBatteryStatusIntent(): Intent? {
        val ifilter = IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED)
        return (owner as Context).registerReceiver(null, ifilter)
    }

    /**
     * Writes the display string into the string store and the raw object into the optional cache
     * under the same key, then notifies the change notifier. The store and the notifier must be
     * present; the cache may be absent.
     */
    fun putKeyValue(key: String?, displayValue: String?, obj: Any?) {
            (((state as StringStore).values as HashMap<String?, String?>))[key] = displayValue
            // When a cache is present, its ConcurrentHashMap rejects null keys and values, so key
            // and obj must then be non-null.
            val cache = data as ValueCache?
            if (cache != null) {
                (cache.entries as ConcurrentHashMap<String?, Any?>)[key] = obj
            }
            (owner as ChangeNotifier).notifyChanged()
    }


    /**
     * Returns null when no battery intent is available, and defaultValue when the intent lacks the
     * extra. For example, a missing voltage extra gives -1.
     */
    private inline fun getBatteryIntExtra(property: String, defaultValue: Int): Int? =
        getBatteryStatusIntent()?.run {
            getIntExtra(property, defaultValue)
        }

    private inline fun getBatteryStringExtra(extra: String): String? =
        getBatteryStatusIntent()?.getStringExtra(extra)

    /**
     * Defaults to true when the intent has no EXTRA_PRESENT, and returns null only when no battery
     * intent is available.
     */
    fun hasBatteryPresent(): Boolean? = getBatteryStatusIntent()?.run {
        getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)
    }

    fun getBatteryVoltage() =
        getBatteryIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)

    /**
     * Reads the extra only when ApiLevels in state reports support, and otherwise returns null
     * without touching the intent.
     */
    fun getCycleCount() =
        if ((state as ApiLevels).supportsCycleCount())
            getBatteryIntExtra("android.os.extra.CYCLE_COUNT", -1)
        else null

    fun getPlugged() =
        getBatteryIntExtra(BatteryManager.EXTRA_PLUGGED, -1)

    fun getBatteryHealth() =
        getBatteryIntExtra(BatteryManager.EXTRA_HEALTH, -1)

    fun getBatteryLevel() =
        getBatteryIntExtra(BatteryManager.EXTRA_LEVEL, -1)

    fun getBatteryScale() =
        getBatteryIntExtra(BatteryManager.EXTRA_SCALE, -1)

    fun getBatteryTemperature() =
        getBatteryIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)

    fun getBatteryTechnology() =
        getBatteryStringExtra(BatteryManager.EXTRA_TECHNOLOGY)

    fun getBatteryStatus() =
        getBatteryIntExtra(BatteryManager.EXTRA_STATUS, -1)

    /**
     * Needs both an API level with battery-property support and a BatteryManager in data; if
     * either is missing, it returns null.
     */
    fun getBatteryLongProperty(property: Int): Long? {
        if ((state as ApiLevels).supportsBatteryProperties()) {
            val manager = data as android.os.BatteryManager?
            if (manager != null) {
                return manager.getLongProperty(property)
            }
        }
        return null
    }

    /**
     * Returns a cached manager per DRM configuration. A new one is built only when the item's
     * configuration differs (by equals) from the one stored in data. Items without DRM, and API
     * levels below 18, get DRM_UNSUPPORTED. The media item must have a local configuration.
     */
    fun getDrmSessionManager(mediaItem: MediaItem): DrmSessionManager {
        val localConfiguration = mediaItem.localConfiguration!!
        val drmConfiguration = localConfiguration.drmConfiguration
        if (drmConfiguration != null && androidx.media3.common.util.Util.SDK_INT >= 18) {
            // Locks on owner, which must be non-null, so that comparing and replacing data and
            // state happen as one step between threads.
            val manager = synchronized(owner!!) {
                // A second call with an equal configuration returns the same manager in state
                // without building a new one.
                if (drmConfiguration != data as DrmConfiguration?) {
                    data = drmConfiguration
                    state = createDrmSessionManager(drmConfiguration)
                }
                state as DefaultDrmSessionManager
            }
            return manager
        }
        return DrmSessionManager.DRM_UNSUPPORTED
    }

    /**
     * Runs one location collection and always returns a value instead of throwing. Any exception
     * inside becomes CollectionFailure. A normal end returns CollectionSuccess with the number of
     * locations counted by the consumer.
     */
    suspend fun collectLocations(request: CollectionRequest): Any {
        lateinit var counter: AtomicInteger
        val result = runCatching {
            val sources = request.sources
            val timeoutMillis = request.timeoutMillis
            val fastestIntervalMillis = request.fastestIntervalMillis
            val intervalMillis = request.intervalMillis
            val highAccuracy = request.highAccuracy
            val options = FetchOptions(sources, intervalMillis, fastestIntervalMillis, highAccuracy)
            // The counter is assigned before anything that can throw inside the block reads it.
            // The success branch reads it only when the block completed.
            counter = AtomicInteger()
            val seen = CopyOnWriteArraySet<Any?>()
            val listeners = request.listeners
            val dispatcher = LocationDispatcher(listeners, DeliveryHandler(this, null), FailureHandler(this, null))
            val context = owner as Context
            val fetcher = LocationFetcher(context, options)
            val currentTimeMillis = System.currentTimeMillis()
            // Either coarse location through PermissionChecker or fine location through
            // checkSelfPermission (0 meaning granted) is enough.
            val hasPermission = PermissionChecker.isGranted(context, "android.permission.ACCESS_COARSE_LOCATION")
                    || context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
            val updates: Flow<Any?>
            // Without permission the flow is empty and nothing is dispatched, so the result is
            // CollectionSuccess with a count of 0.
            if (!hasPermission) {
                updates = emptyFlow()
            } else {
                // Publishes a shared deadline of now plus the timeout. For example, a 30000 ms
                // timeout sets it 30 s ahead of the current clock.
                CollectionScheduler.nextDeadline = System.currentTimeMillis() + timeoutMillis
                val client = fetcher.client as ClientHandle
                // The producer gets the start time taken above, so its timeout counts from before
                // the permission check, not from when collection begins.
                updates = flow(LocationUpdatesProducer(timeoutMillis, fetcher, client, currentTimeMillis, null))
            }
            updates
                .onEach(LocationConsumer(dispatcher, counter, seen, null))
                .catch(CatchHandler(3, null, 1))
                .collect()
        }
        // A collection that ended by exception is reported as failure.
        val error = result.exceptionOrNull()
        val outcome: Any
        if (error != null) {
            outcome = CollectionFailure(error)
        } else {
            outcome = CollectionSuccess(CollectionSummary(counter.get()))
        }
        return outcome
    }

    /**
     * Fills the shared Measure from the widget, lets the measurer compute a size, then writes
     * width, height and baseline back to the widget. The return value tells whether the measurer
     * asked for a solver pass.
     */
    fun measureWidget(strategy: Int, widget: Widget, measurer: Measurer): Boolean {
        val behaviors = widget.dimensionBehaviors
        val horizontal = behaviors[0]
        val measure = data as Measure
        measure.horizontalBehavior = horizontal
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = widget.getWidth()
        measure.verticalDimension = widget.getHeight()
        // The flag is cleared before measuring, so a true result can only come from this measurer
        // call.
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = strategy
        val horizontalMatchConstraints = measure.horizontalBehavior == 3
        val verticalMatchConstraints = measure.verticalBehavior == 3
        // A ratio applies only when the behavior on that axis is 3 and the widget has a positive
        // dimension ratio.
        val horizontalUseRatio = horizontalMatchConstraints && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatchConstraints && widget.dimensionRatio > 0.0f
        val resolvedDefaults = widget.resolvedMatchConstraintDefault
        // When the ratio applies and the resolved default on that axis is 4, the measurer gets
        // behavior 1 for that axis instead of 3.
        if (horizontalUseRatio && resolvedDefaults[0] == 4) {
            measure.horizontalBehavior = 1
        }
        if (verticalUseRatio && resolvedDefaults[1] == 4) {
            measure.verticalBehavior = 1
        }
        // The measurer reads the request fields and writes its results into the same Measure
        // object. The lines after this read them back.
        measurer.measure(widget, measure)
        widget.setWidth(measure.measuredWidth)
        widget.setHeight(measure.measuredHeight)
        widget.hasBaseline = measure.measuredHasBaseline
        widget.setBaselineDistance(measure.measuredBaseline)
        // Resetting the strategy to 0 keeps a stale strategy out of later uses of the shared
        // Measure.
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    /**
     * Writes an unfinished history row for the current playable, but only while tracking is
     * enabled. Episodes get a row only when the session has no errors and a known episode entity.
     * Streams get a row only when a start time exists. The locator value is read but not used.
     */
    fun reportPlaybackProgress(playable: Playable?, session: PlaybackSession?, source: String?) {
        val locator = ServiceLocator.instance
        if (Tracking.get().isEnabled()) {
            val store = Tracking.get().store()
            val isEpisode = playable is EpisodePlayable
            var entityBox: EntityBox? = null
            var startedAt: String? = null
            if (isEpisode) {
                // Episode rows need a session with an empty error list; otherwise nothing is
                // written.
                if (session != null) {
                    val errors = session.errors
                    if (errors.isEmpty()) {
                        val podcastId = (playable as EpisodePlayable).podcast.id
                        // The origin comes from data and falls back to an empty string when unset.
                        var origin = data as String?
                        if (origin == null) {
                            origin = ""
                        }
                        val episodeId = session.episodeId
                        // An episode id of -1 means there is no episode, so the lookup and the
                        // insert are both skipped.
                        if (episodeId != -1L) {
                            val entity = store.episodes.findById(episodeId) as EpisodeEntity?
                            if (entity != null) {
                                entityBox = EntityBox(entity)
                            }
                            if (entityBox != null && errors.isEmpty()) {
                                // This changes the session itself: a session without an end time
                                // gets the current time. That stays after the call and is what
                                // reportPlaybackEnd will see.
                                if (session.endedAt == null) {
                                    session.endedAt = DateUtils.now()
                                }
                                val started = DateUtils.toTimestamp(session.startedAt)
                                val ended = DateUtils.toTimestamp(session.endedAt)
                                val resumed = DateUtils.toTimestamp(session.resumedAt)
                                val record = EpisodeHistory()
                                record.extra = ""
                                record.source = source
                                record.podcastId = podcastId
                                record.episodeId = episodeId
                                record.finished = false
                                // The entity's duration must not be null; the non-null assertion
                                // throws otherwise, and no row is inserted.
                                val duration = (entityBox.value as EpisodeEntity).durationMillis!!
                                record.duration = duration
                                record.startedAt = started
                                record.endedAt = ended
                                // When the resume time converts to an empty timestamp, the start
                                // timestamp is used as the resume time.
                                record.resumedAt = if (resumed != "") resumed else started
                                record.position = session.position
                                record.origin = origin
                                store.episodeHistory.insert(record)
                            }
                        }
                    }
                }
            } else if (playable is StreamPlayable) {
                // A stream with no start time writes no row.
                val start = playable.startedAt
                if (start != null) {
                    startedAt = DateUtils.toTimestamp(start)
                }
                val end = playable.endedAt
                // A missing end time falls back to the start time, which gives a zero-length
                // entry.
                val endedAt = if (end != null) DateUtils.toTimestamp(end) else startedAt
                if (startedAt != null) {
                    val record = StreamHistory()
                    record.stationId = playable.stationId
                    record.title = playable.title
                    record.finished = false
                    record.startedAt = startedAt
                    record.endedAt = endedAt
                    store.streamHistory.insert(record)
                }
            }
        }
    }

    /**
     * Writes the final history row for the playable and session held in owner and state. After
     * logging both values, it returns early if either is null. Episode rows are marked finished
     * and need a completed session. Stream rows need both a start and an end time.
     */
    fun reportPlaybackEnd() {
        val tree = Logs.tree
        val currentPlayable = owner as Playable?
        val currentSession = state as PlaybackSession?
        tree.log("playable end - playable=" + currentPlayable + "  wrapper=" + currentSession)
        // The playable and session are read again after logging, because the log line above must
        // also show null values.
        val playable = owner as Playable? ?: return
        val session = state as PlaybackSession? ?: return
        val locator = ServiceLocator.instance
        val store = Tracking.get().store()
        var entityBox: EntityBox? = null
        var endedAt: String? = null
        if (playable is EpisodePlayable) {
            // An episode row is written only when the session is marked completed. Its source and
            // podcast id are stored blank, unlike the progress rows.
            if (session.completed) {
                var origin = data as String?
                if (origin == null) {
                    origin = ""
                }
                val episodeId = session.episodeId
                if (episodeId != -1L) {
                    val entity = store.episodes.findById(episodeId) as EpisodeEntity?
                    if (entity != null) {
                        entityBox = EntityBox(entity)
                    }
                    if (entityBox != null) {
                        if (session.endedAt == null) {
                            session.endedAt = DateUtils.now()
                        }
                        val started = DateUtils.toTimestamp(session.startedAt)
                        val ended = DateUtils.toTimestamp(session.endedAt)
                        val resumed = DateUtils.toTimestamp(session.resumedAt)
                        val record = EpisodeHistory()
                        record.extra = ""
                        record.source = ""
                        record.podcastId = ""
                        record.episodeId = episodeId
                        record.finished = true
                        val duration = (entityBox.value as EpisodeEntity).durationMillis!!
                        record.duration = duration
                        record.startedAt = started
                        record.endedAt = ended
                        record.resumedAt = if (resumed != "") resumed else started
                        record.position = session.position
                        record.origin = origin
                        store.episodeHistory.insert(record)
                    }
                }
            }
        } else if (playable is StreamPlayable) {
            // The elapsed time is measured from the playable's start to now, not to its end time.
            // With no start time it is 0, but then no row is written anyway.
            val time = Date().time
            val elapsed = time - (playable.startedAt?.time ?: time)
            val start = playable.startedAt
            val startedAt: String?
            if (start != null) {
                startedAt = DateUtils.toTimestamp(start)
            } else {
                startedAt = null
            }
            val end = playable.endedAt
            if (end != null) {
                endedAt = DateUtils.toTimestamp(end)
            }
            // Both timestamps are required. A stream that was started but never given an end time
            // writes nothing here.
            if (startedAt != null && endedAt != null) {
                val record = StreamHistory()
                record.stationId = playable.stationId
                record.title = playable.title
                // Whole seconds by integer division. For example, 95500 ms elapsed gives 95.
                record.durationSeconds = elapsed / 1000
                record.startedAt = startedAt
                record.endedAt = endedAt
                record.finished = true
                store.streamHistory.insert(record)
            }
        }
    }

    /**
     * Asks the platform settings client, through reflection, for the current location settings and
     * waits for the answer. The result is compared with the LocationSettings kept in data.
     * Listeners in state are notified only when the location-usable flag changes. This blocks the
     * calling thread for up to 30 seconds.
     */
    fun updateLocationSettings() {
        SdkLog.debug("AndroidLocationSettingsRepo", "Update location settings")
        val source = owner as FusedLocationSource
        var task: Task<LocationSettingsResponse>? = null
        SdkLog.debug("FusedLocationDataSource", "[getLocationSettings]")
        val request = LocationRequest()
        // The request is built only to ask about settings; its priority value 105 is passed as it
        // is.
        request.priority = 105
        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(request).build()
        val settingsClient = source.settingsClient
        source.reflection as PlayServicesReflection
        // A failed reflective lookup or call is logged and leaves task null, which gives the
        // all-false default settings.
        try {
            task = SettingsClient::class.java
                .getMethod("checkLocationSettings", LocationSettingsRequest::class.java)
                .invoke(settingsClient, settingsRequest) as Task<LocationSettingsResponse>
        } catch (e: Exception) {
            SdkLog.error("GooglePlayServicesLocationReflection", e)
        }
        // Starts as all false, so a missing task, a timeout or missing state flags all count as
        // location unusable.
        var newSettings = LocationSettings(false, false, false)
        if (task != null) {
            try {
                SdkLog.debug("FusedLocationDataSource", "    calling Tasks.await()")
                // Blocks for at most 30 seconds. A timeout or a failed task throws, is logged, and
                // leaves newSettings all false.
                val response = Tasks.await(task, 30L, TimeUnit.SECONDS)
                SdkLog.debug("FusedLocationDataSource", "    got response: $response")
                val locationSettingsStates = response.locationSettingsStates
                if (locationSettingsStates != null) {
                    newSettings = LocationSettings(
                        locationSettingsStates.isLocationUsable,
                        locationSettingsStates.isGpsUsable,
                        locationSettingsStates.isNetworkLocationUsable
                    )
                }
            } catch (e: Exception) {
                SdkLog.error("FusedLocationDataSource", e)
            }
        }

        SdkLog.debug("AndroidLocationSettingsRepo", "newSettings: $newSettings")
        SdkLog.debug("AndroidLocationSettingsRepo", "locationSettings: ${data as LocationSettings}")
        // When the new settings equal the stored ones, nothing changes.
        if (newSettings == (data as LocationSettings)) {
            SdkLog.debug(
                    "AndroidLocationSettingsRepo",
                    "Settings are the same. Do nothing.");
            return
        }
        // A change only in the GPS or network flags is ignored, and data keeps the old object.
        // Only a flip of locationUsable goes on.
        if (newSettings.locationUsable == (data as LocationSettings).locationUsable) {
            SdkLog.debug(
                    "AndroidLocationSettingsRepo",
                    "Settings enabled state is the same. Do nothing.");
            return
        }

        // The new settings are stored before notifying, so listeners that read back see the new
        // state.
        data = newSettings;
        SdkLog.debug("AndroidLocationSettingsRepo",
                "Settings enabled/disabled updated. " + newSettings);
        // Iterates while holding the list's lock, so listeners added or removed under the same
        // lock cannot change the list mid-loop. Each listener is called on this thread while the
        // lock is held.
        synchronized(state as ArrayList<*>) {
            for (item in state as ArrayList<*>) {
                val listener = item as SettingsUpdatedSource
                SdkLog.debug("LocationSettingsUpdatedDS",
                        "Location enabled state changed to ${newSettings.locationUsable}")
                listener.onSettingsChanged()
            }
        }
    }

    /**
     * Checks the SKU list in data and the product list in owner and builds purchase-flow
     * parameters. Exactly one of the two lists must be non-empty, and its entries must agree in
     * type and package name. Any violation throws IllegalArgumentException. Both lists are copied
     * into the result.
     */
    fun build(): PurchaseFlowParams {
        val skuList = data as ArrayList<*>?
        val hasSkus = skuList != null && !skuList.isEmpty()
        val productList = owner as ArrayList<*>?
        val hasProducts = productList != null && !productList.isEmpty()
        // Two null or empty lists fail, and so do two non-empty lists; only one source of products
        // is allowed.
        if (!hasSkus && !hasProducts) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        if (hasSkus && hasProducts) {
            throw IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.")
        }
        if (hasSkus) {
            // Null entries are rejected before any entry is used as SkuDetails.
            if ((data as ArrayList<*>).contains(null)) {
                throw IllegalArgumentException("SKU cannot be null.")
            }
            // A single SKU needs no type or package check.
            if ((data as ArrayList<*>).size > 1) {
                val details = (data as ArrayList<*>)[0] as SkuDetails
                val type = details.a()
                val skus = data as ArrayList<*>
                val size = skus.size
                for (i in 0 until size) {
                    val other = skus[i] as SkuDetails
                    // A play_pass_subs entry on either side is exempt. For example, a subs SKU
                    // next to a play_pass_subs SKU passes, while subs next to inapp throws.
                    if (type != "play_pass_subs" && other.a() != "play_pass_subs" && type != other.a()) {
                        throw IllegalArgumentException("SKUs should have the same type.")
                    }
                }
                // The package names are compared with the first SKU's package name, and the same
                // play_pass_subs exemption applies.
                val packageName = details.b.optString("packageName")
                val sameSkus = data as ArrayList<*>
                val sameSize = sameSkus.size
                for (i in 0 until sameSize) {
                    val other = sameSkus[i] as SkuDetails
                    if (type != "play_pass_subs" && other.a() != "play_pass_subs"
                            && packageName != other.b.optString("packageName")) {
                        throw IllegalArgumentException("All SKUs must have the same package name.")
                    }
                }
            }
        } else {
            // Each later entry must match the first entry's product type unless it is itself
            // play_pass_subs. The first entry is never checked against itself.
            val first = (owner as ArrayList<*>)[0] as ProductDetailsParams
            for (i in 0 until (owner as ArrayList<*>).size) {
                val params = (owner as ArrayList<*>)[i] as ProductDetailsParams?
                if (params == null) {
                    throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                }
                // Index 0 gives the reference type, so the comparison starts at index 1.
                if (i != 0) {
                    val productDetails = params.productDetails
                    if (productDetails.productType != first.productDetails.productType
                            && productDetails.productType != "play_pass_subs") {
                        throw IllegalArgumentException("All products should have same ProductType.")
                    }
                }
            }
            // Every product, the first included, is compared with the first product's package name
            // unless either side is play_pass_subs.
            val packageName = first.productDetails.json.optString("packageName")
            for (params in owner as ArrayList<ProductDetailsParams>) {
                if (first.productDetails.productType != "play_pass_subs" && params.productDetails.productType != "play_pass_subs"
                        && packageName != params.productDetails.json.optString("packageName")) {
                    throw IllegalArgumentException("All products must have the same package name.")
                }
            }
        }
        val flowParams = PurchaseFlowParams()
        // True when the first entry of whichever list is in use carries a non-empty package name.
        flowParams.packageNamePresent =
            hasSkus && !((data as ArrayList<*>)[0] as SkuDetails).b.optString("packageName").isEmpty()
                    || hasProducts && !((owner as ArrayList<*>)[0] as ProductDetailsParams).productDetails.json.optString("packageName").isEmpty()
        flowParams.accountId = null
        flowParams.profileId = null
        val spec = state as SubscriptionUpdateSpec
        // Both flags come from null arguments, so both are false. The next check therefore throws
        // unless spec.emptyAllowed is true.
        val hasOldToken = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
        val hasExternalTransactionId = !TextUtils.isEmpty(null)
        if (hasOldToken && hasExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        if (!spec.emptyAllowed && !hasOldToken && !hasExternalTransactionId) {
            throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
        }
        val updateParams = SubscriptionUpdateParams(0)
        updateParams.oldToken = null
        updateParams.replacementMode = 0
        updateParams.externalTransactionId = null
        flowParams.updateParams = updateParams
        // The result gets its own copy of the SKU list, or an empty list, so later changes to data
        // do not reach the built parameters.
        val skuCopy = data as ArrayList<SkuDetails>?
        flowParams.skuDetails = if (skuCopy != null) ArrayList<SkuDetails>(skuCopy) else ArrayList<SkuDetails>()
        flowParams.offerPersonalized = false
        val productCopy = owner as ArrayList<ProductDetailsParams>?
        flowParams.productParams = if (productCopy != null) zzai.zzj(productCopy) else zzai.zzk()
        return flowParams
    }

    /**
     * Switches the session to local playback with the legacy stream type taken from the
     * connector's audio attributes, then clears data. Without a session in owner, it does nothing.
     */
    fun resetPlaybackToLocal() {
        val sessionCompat = owner as MediaSessionCompat?
        if (sessionCompat != null) {
            val streamType = (state as SessionConnector).audioAttributes.legacyStreamType
            sessionCompat.setPlaybackToLocal(streamType)
            data = null
        }
    }

    override fun setParameters(parameters: Bundle?) {
        (owner as android.media.MediaCodec).setParameters(parameters)
    }

    /**
     * The interface leaves out an offset, so input always starts at offset 0, and the flags
     * argument moves to the last position.
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (owner as android.media.MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun getOutputFormat(): android.media.MediaFormat {
        return (owner as android.media.MediaCodec).outputFormat
    }

    override fun requestLocationUpdates(
        request: LocationRequestParams?,
        intent: PendingIntent?
    ): Task<*>? {
        val locationRequest = createLocationRequest(request!!)

        return invokeReflective(
            "requestLocationUpdates",
            mapOf(
                locationRequest to LocationRequest::class.java,
                intent to PendingIntent::class.java,
            )
        )
    }

    /**
     * From API 21 the codec gives each buffer on demand. Below that, the array that start() cached
     * in data is indexed directly.
     */
    override fun getInputBuffer(index: Int): ByteBuffer? {
        return if(Versions.SDK_INT >= 21) (owner as android.media.MediaCodec).getInputBuffer(index)
                else (data as Array<ByteBuffer>)[index]
    }

    override fun setOutputSurface(surface: Surface?) {
        (owner as MediaCodec).setOutputSurface(surface)
    }

    override fun flush() {
        (owner as MediaCodec).flush()
    }

    override fun releaseOutputBuffer(index: Int, timeUs: Long) {
        (owner as MediaCodec).releaseOutputBuffer(index, timeUs)
    }

    override fun getCurrentLocation(
        priority: Int,
        cancellationToken: CancellationToken?
    ): Task<*>? {
        return invokeReflective(
            "getCurrentLocation",
            mapOf(
                priority to Int::class.java,
                cancellationToken to CancellationToken::class.java,
            )
        )
    }

    override fun getLastLocation(): Task<*>? {
        return invokeReflective("getLastLocation", emptyMap<Any, Any>())
    }

    /**
     * A timeout of 0 polls without waiting, so a negative "try again" index is possible and the
     * caller must handle it.
     */
    override fun dequeueInputBufferIndex(): Int {
        return (owner as MediaCodec).dequeueInputBuffer(0L)
    }

    /**
     * Keeps polling until the result is not a buffers-changed notice, so callers get only a buffer
     * index or another status. Below API 21, each change refreshes the cached output array in
     * state that getOutputBuffer indexes.
     */
    override fun dequeueOutputBufferIndex(info: MediaCodec.BufferInfo): Int {
        var result: Int
        do {
            result = (owner as android.media.MediaCodec).dequeueOutputBuffer(info, 0)
            // From API 21 the notice is skipped without caching, because buffers are fetched per
            // index there.
            if (result == android.media.MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                if (Versions.SDK_INT < 21) {
                    state = (owner as android.media.MediaCodec).outputBuffers
                }
            }
        } while (result == android.media.MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
        return result
    }

    override fun releaseOutputBuffer(bufferIndex: Int, render: Boolean) {
        (owner as android.media.MediaCodec).releaseOutputBuffer(bufferIndex, render)
    }

    override fun getOutputBuffer(outputBufferIndex: Int): ByteBuffer? {
        return if(Versions.SDK_INT >= 21) (owner as MediaCodec).getOutputBuffer(outputBufferIndex)
                else (state as Array<ByteBuffer>)[outputBufferIndex]
    }

    /**
     * Marks a poolable instance as recycled, resets it with the resetter in data, and returns
     * whether the pool in state accepted it.
     */
    override fun recycle(instance: Any?): Boolean {
        if (instance is Poolable) instance.getVerifier().isRecycled = true;

        (data as PoolResetter).reset(instance)
        return (state as Pool).recycle(instance)
    }

    override fun configure(
        format: MediaFormat?,
        surface: Surface?,
        crypto: MediaCrypto?
    ) {
        (owner as MediaCodec).configure(format, surface, crypto, 0)
    }

    /**
     * Takes an instance from the pool in state, or makes a new one with the factory in owner when
     * the pool is empty. A poolable result is always marked not recycled before it is returned,
     * whichever path produced it.
     */
    override fun acquire(): Any? {
        var result = (state as Pool).acquire()
        if (result == null) {
            result = (owner as PoolFactory).create()
            // Logs at level 2, the same level as the Log.v call, only when that level is enabled
            // for the tag.
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + result!!.javaClass)
            }
        }
        if (result is Poolable) {
            result.getVerifier().isRecycled = false
        }
        return result
    }

    /**
     * Wraps the response slot in a Bid, using the ad unit's type from owner and a value from the
     * object in state, and passes it on for delivery.
     */
    override fun o(slot: CdbResponseSlot) {
        notifyBidResponse(
            Bid(
                (owner as AdUnit).adUnitType,
                (state as com.criteo.publisher.d_2).c,
                slot
            )
        )
    }

    /**
     * Input always starts at offset 0 with flags 0, and the crypto info comes from the wrapper.
     */
    override fun queueSecureInputBuffer(
        index: Int,
        info: CryptoData,
        presentationTimeUs: Long
    ) {
        (owner as MediaCodec).queueSecureInputBuffer(
            index,
            0,
            info.frameworkCryptoInfo,
            presentationTimeUs,
            0,
        )
    }

    /**
     * Reports that no bid is available by delivering null.
     */
    override fun q() {
        notifyBidResponse(null)
    }

    /**
     * Three map entries keep the request, callback and looper in declared order, so reflection
     * finds the three-argument overload. The request parameters must be non-null.
     */
    override fun requestLocationUpdates(
        request: LocationRequestParams?,
        callback: ForwardingLocationCallback?,
        looper: Looper?
    ): Task<*>? {
        val locationRequest = createLocationRequest(request!!)

        return invokeReflective(
            "requestLocationUpdates",
            mapOf(
                locationRequest to LocationRequest::class.java,
                callback to LocationCallback::class.java,
                looper to Looper::class.java,
            )
        )
    }

    /**
     * The cached buffer arrays are dropped before the codec is released, so their stale buffers
     * cannot be indexed afterwards.
     */
    override fun release() {
        data = null
        state = null
        (owner as android.media.MediaCodec).release()
    }

    /**
     * The wrapper passes this adapter, not the raw codec, to the listener. The listener must be
     * non-null; otherwise the first rendered frame throws inside the callback.
     */
    override fun setOnFrameRenderedListener(
        listener: FrameRenderListener?,
        handler: Handler?
    ) {
        val listenerV = android.media.MediaCodec.OnFrameRenderedListener { codec, presentationTimeUs, nanoTime ->
            listener!!.onFrameRendered(this, presentationTimeUs, nanoTime);
        }

        (owner as android.media.MediaCodec).setOnFrameRenderedListener(listenerV, handler)
    }

    override fun setVideoScalingMode(scalingMode: Int) {
        (owner as android.media.MediaCodec).setVideoScalingMode(scalingMode)
    }

    /**
     * Below API 21 the buffer arrays are read once after start and cached in data and state.
     * getInputBuffer and getOutputBuffer depend on this, so start must come before any buffer
     * access there.
     */
    override fun start() {
        (owner as android.media.MediaCodec).start()
        if (Versions.SDK_INT < 21) {
            data = (owner as android.media.MediaCodec).inputBuffers
            state = (owner as android.media.MediaCodec).outputBuffers
        }
    }

    /**
     * Copies the interval, displacement, priority and fastest interval into a new request.
     * Expiration and update count are set only when present. A missing location library class
     * shows up as ClassNotFoundException and is rethrown wrapped in o1_2.
     */
    fun createLocationRequest(params: LocationRequestParams): LocationRequest {
        try {
            @Suppress("DEPRECATION")
            val request = LocationRequest.create()
            request.interval = params.interval
            request.smallestDisplacement = params.smallestDisplacement
            request.priority = params.priority
            request.fastestInterval = params.fastestInterval
            // A wait time of 0 is always set, whatever the parameters hold.
            request.maxWaitTime = 0
            // When expiration or the update count is null, the request keeps the library's own
            // default.
            params.expirationDuration?.let {
                request.setExpirationDuration(it.toLong())
            }
            params.numUpdates?.let {
                request.numUpdates = it.toInt()
            }
            return request
        } catch (e: ClassNotFoundException) {
            throw o1_2(e)
        }
    }

    // Calls a method of the fused location client through reflection.
    @Suppress("UNCHECKED_CAST")
    fun invokeReflective(
        methodName: String,
        argsMap: Map<*, *>,
    ): Task<*>? {
        // An empty map calls the method with no arguments. Otherwise the map's values give the
        // parameter types and its keys give the arguments, in the map's iteration order. Arguments
        // must be distinct, because equal ones would merge into one map entry.
        val empty = argsMap.isEmpty()
        val client = data as Lazy<*>
        val clientClass = state as Lazy<*>
        val invoked: Any? = if (empty) {
            (clientClass.value as Class<*>)
                .getDeclaredMethod(methodName)
                .invoke(client.value)
        } else {
            // The Kotlin Int class here is the primitive int, so the priority argument matches a
            // Java int parameter.
            val types = (argsMap.values as Collection<Class<*>>).toTypedArray()
            val args = argsMap.keys.toTypedArray()
            (clientClass.value as Class<*>)
                .getDeclaredMethod(methodName, *types)
                .invoke(client.value, *args)
        }
        // A non-Task result becomes null. Exceptions thrown by the reflective call itself are not
        // caught here and reach the caller.
        return runCatching { invoked as? Task<*> }
            .getOrElse { Tasks.forException<Any>(Exception(it)) }
    }

    /**
     * Only kinds 8 and 26 get a custom text; all other kinds use the default object text.
     */
    override fun toString(): String {
        when (kind) {
            // Prints each of uri, action and mimetype only when it is set. For example, with only
            // an action set the result is NavDeepLinkRequest{ action=VIEW }.
            8 -> {
                val sb = StringBuilder()
                sb.append("NavDeepLinkRequest")
                sb.append("{")
                if ((owner as Uri?) != null) {
                    sb.append(" uri=")
                    sb.append((owner as Uri).toString())
                }
                if ((data as String?) != null) {
                    sb.append(" action=")
                    sb.append(data as String)
                }
                if (state != null) {
                    sb.append(" mimetype=")
                    sb.append(state as String)
                }
                sb.append(" }")
                return sb.toString()
            }
            // deepToString prints the nested option arrays by their contents instead of their
            // identity hashes.
            26 -> {
                val helper = Checks.toStringHelper(this)
                helper.add(owner as List<*>?, "addrs")
                helper.add(data as Attributes?, "attrs")
                helper.add(Arrays.deepToString(state as Array<Array<Any?>>?), "customOptions")
                return helper.toString()
            }
        }
        return super.toString()
    }

    /**
     * Logs the ad unit together with the bid's hash in hex (or null) and its price, then hands the
     * listener in data and the bid to a deferred runnable for later delivery. A null bid is logged
     * and delivered the same way.
     */
    fun notifyBidResponse(bid: Bid?) {
        val f = state as com.criteo.publisher.d_2

        // When the bid is null, both the hash and the price print as null.
        val logMessage = LogMessage(
            message = "Getting bid response for " + (owner as AdUnit) + ". Bid: " + (if (bid==null) null else Integer.toHexString(bid.hashCode())) + ", price: " + bid?.price
        )

        f.a.log(logMessage)
        // The listener may be null; the runnable receives it unchanged.
        val runnable = DeferredRunnable(
            29,
            data as BidResponseListener?,
            bid
        )

        f.d.execute(runnable)
    }

    /**
     * Gives the first container the available width and height, then lays out the container in
     * state for the given pass. The minimum sizes are zeroed while the size is set and then put
     * back, with negative saved values stored as 0.
     */
    fun layoutView(ec: WidgetContainer, loc: Int, sizeAvailable1: Int, sizeAvailable2: Int) {
        val horizDim: Int = ec.minWidth
        val vertDim: Int = ec.minHeight
        // Saved minimums of, say, -5 and 40 come back as 0 and 40 after the size is set.
        ec.minWidth = 0
        ec.minHeight = 0
        ec.setWidth(sizeAvailable1)
        ec.setHeight(sizeAvailable2)
        ec.minWidth = if (horizDim < 0) 0 else horizDim
        ec.minHeight = if (vertDim < 0) 0 else vertDim

        // The pass is set before layout() runs, so layout can read it.
        val e = state as WidgetContainer
        e.pass = loc
        e.layout()
    }

    /**
     * Refills the shared list in owner with every child whose horizontal or vertical behavior is
     * 3. It then marks the dependency graph for rebuilding, so the graph picks up the refilled
     * list.
     */
    fun filterVisibleChildren(e: WidgetContainer) {
        val allChildren = owner as ArrayList<Widget>
        allChildren.clear()
        val n2 = e.children.size
        for (i in 0..<n2) {
            val child = e.children[i] as Widget
            // A child is skipped only when neither axis has behavior 3.
            if (child.dimensionBehaviors[0] != 3 && child.dimensionBehaviors[1] != 3) continue
            allChildren.add(child)
        }
        e.dependencyGraph.needsBuild = true
    }

    /**
     * Sets both icons together from one flag: true shows play on the owner item and mute on the
     * data item, and false shows pause and unmute.
     */
    fun updateMenuIcons(enabled: Boolean) {
        val menuItem1 = data as android.view.MenuItem
        val menuItem2 = owner as android.view.MenuItem
        if (enabled) {
            menuItem2.setIcon(R.drawable.ic_menu_play_white_24dp)
            menuItem1.setIcon(R.drawable.ic_menu_mute_white_24dp)
        } else {
            menuItem2.setIcon(R.drawable.ic_menu_pause_white_24dp)
            menuItem1.setIcon(R.drawable.ic_menu_unmute_white_24dp)
        }
    }

    companion object {
        // Builds a DRM session manager for the given configuration.
        @JvmStatic
        fun createDrmSessionManager(configuration: DrmConfiguration): DefaultDrmSessionManager {
            // License requests go over HTTP to the configured license URI, carrying every
            // configured request header as a key request property.
            val dataSourceFactory = DefaultHttpDataSource.Factory()
            val noKeySetId: ByteArray? = null
            val licenseUri = configuration.licenseUri
            val callback = HttpMediaDrmCallback(licenseUri?.toString(), configuration.forceDefaultLicenseUri, dataSourceFactory)
            val iterator = configuration.licenseRequestHeaders.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key as String
                val value = entry.value as String
                callback.setKeyRequestProperty(key, value)
            }
            val keyRequestParameters = HashMap<String, String>()
            val defaultUuid = MediaConstants.DEFAULT_UUID
            val loadErrorPolicy = DefaultLoadErrorHandlingPolicy(-1)
            val scheme = configuration.scheme
            val multiSession = configuration.multiSession
            val playClearContentWithoutKey = configuration.playClearContentWithoutKey
            // Each forced track type must be 1 or 2; any other value makes checkArgument throw
            // IllegalArgumentException before a manager is built.
            val trackTypes = Ints.toArray(configuration.forcedSessionTrackTypes)
            for (trackType in trackTypes) {
                androidx.media3.common.util.Assertions.checkArgument(trackType == 2 || trackType == 1)
            }
            // The manager gets its own copy, so later changes to the checked array cannot reach
            // it.
            val trackTypesCopy = trackTypes.clone()
            val manager = DefaultDrmSessionManager(
                scheme,
                callback,
                keyRequestParameters,
                multiSession,
                trackTypesCopy,
                playClearContentWithoutKey,
                loadErrorPolicy,
                300000L
            )
            // The key set id is copied, so changing the configuration's array later does not
            // change the manager's offline license.
            val keySetId = configuration.keySetId
            val keySetIdCopy = if (keySetId != null) Arrays.copyOf(keySetId, keySetId.size) else noKeySetId
            // A newly built manager must have no open sessions before its mode and offline key set
            // id are set. checkState throws IllegalStateException otherwise.
            androidx.media3.common.util.Assertions.checkState(manager.sessions.isEmpty())
            manager.mode = 0
            manager.offlineLicenseKeySetId = keySetIdCopy
            return manager
        }
    }
}
