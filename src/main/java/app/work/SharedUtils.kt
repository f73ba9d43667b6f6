/*
 * Gathers standalone helpers used across the app, several of which build or convert objects for
 * other components. The main path is createWorkManagerComponents, which builds the work database,
 * then trackers and a processor on a shared MainThreadDispatcher, then obtains schedulers through
 * CreateSchedulersReference, which points at createSchedulers below. The other helpers each stand
 * alone: they map ad error codes, parse a location config from JSON, size and tint a TextView's
 * compound drawables, count available routes, and turn platform media routes into descriptors.
 * None of them keep state between calls.
 */
package app.work

import android.content.Context
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.media.MediaRoute2Info
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import com.criteo.publisher.CriteoErrorCode
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.gson.JsonNull
import app.deeplink.DeepLinkParam
import app.executor.MainThreadDispatcher
import app.executor.TaskExecutor
import app.job.MonitorList
import app.location2.LocationConfig
import app.work.progress.ComponentEnabler
import trackers.Trackers
import systemjob.SystemJobScheduler
import mediaroute.MediaRouteDescriptorBuilder
import mediaroute.MediaRouteHelper
import json.JsonUtils
import drawables.DrawableUtils
import compound.CompoundDrawableStyle
import routes.RouteCollection
import routestats.RouteCounts
import prefix.ResourcePrefix
import sqlite.SupportOpenHelperFactory
import futures.ListenerCollection
import org.json.JSONObject

/**
 * Maps each of the four handled error codes to the matching AdRequest code and a fixed message
 * under one error domain; any other code throws, so callers must be ready for
 * UnsupportedOperationException.
 */
@Throws(UnsupportedOperationException::class)
internal fun CriteoErrorCode.toAdError(): AdError =
    when (this) {
        CriteoErrorCode.ERROR_CODE_NO_FILL ->
            AdError(AdRequest.ERROR_CODE_NO_FILL, "No fill", "com.criteo.mediation.google")

        CriteoErrorCode.ERROR_CODE_NETWORK_ERROR ->
            AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error", "com.criteo.mediation.google")

        CriteoErrorCode.ERROR_CODE_INVALID_REQUEST ->
            AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request", "com.criteo.mediation.google")

        CriteoErrorCode.ERROR_CODE_INTERNAL_ERROR ->
            AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "Internal error", "com.criteo.mediation.google")

        else -> throw UnsupportedOperationException("Unknown Criteo error code: $this")
    }

/**
 * Returns null when the JSON is a JSON null; any other non-object element makes asJsonObject throw
 * instead of returning null. Each key that is absent from the object leaves its field null, so a
 * partial config such as only is_enabled gives a config with every other field null.
 */
internal fun parseLocationConfig(json: String): LocationConfig? {
    val element = JsonUtils.parse(json)
    val jsonObject = if (element !is JsonNull) element.asJsonObject else null
    return jsonObject
        ?.run {
            LocationConfig(
                timeElapsedInterval = this.get("time_elapsed_interval")?.asLong,
                fetchSettingsInterval = this.get("fetch_settings_interval")?.asLong,
                sendVpnChangeConstraint = this.get("send_vpn_change_constraint")?.asLong,
                sendLocationChangeConstraint = this.get("send_location_change_constraint")?.asLong,
                sendTimeElapsedConstraint = this.get("send_time_elapsed_constraint")?.asLong,
                lastLocationMaxAge = this.get("last_location_max_age")?.asLong,
                lrInterval = this.get("lr_interval")?.asLong,
                lrPriority = this.get("lr_priority")?.asInt,
                lrSmallestDisplacement = this.get("lr_smallest_displacement")?.asFloat,
                locationInfoTimeout = this.get("location_info_timeout")?.asLong,
                lastDownloadedAt = this.get("last_downloaded_at")?.asLong,
                useFlpAndAlm = this.get("use_flp_and_alm")?.asBoolean,
                lastKnownLocationInfoMaxAge = this.get("last_known_location_info_max_age")?.asLong,
                isEnabled = this.get("is_enabled")?.asBoolean,
            )
        }
}

/**
 * Each size, drawable and padding value comes from an explicit value first and a resource id
 * second, and all four drawables share one width and height. For example, with heightPx null and
 * heightRes set, the height is that dimension's pixel size, and fallbackRes is only read when both
 * are missing.
 */
internal fun TextView.applyCompoundDrawables(state: CompoundDrawableStyle) {
    // fallback size resource
    val fallbackRes =
        state.fallbackRes

    // resolve dimensions: explicit size, then size resource, then fallback resource
    val height =
        state.heightPx ?: state.heightRes?.let { context.resources.getDimensionPixelSize(it.toInt()) } ?: fallbackRes?.let {
            context.resources.getDimensionPixelSize(it.toInt())
        }
    val width =
        state.widthPx ?: state.widthRes?.let { context.resources.getDimensionPixelSize(it.toInt()) } ?: fallbackRes?.let {
            context.resources.getDimensionPixelSize(it.toInt())
        }

    // resolve drawables: explicit drawable, then drawable resource
    val start = state.startDrawable ?: state.startRes?.let { androidx.core.content.ContextCompat.getDrawable(context, it.toInt()) }
    val top = state.topDrawable ?: state.topRes?.let { androidx.core.content.ContextCompat.getDrawable(context, it.toInt()) }
    val end = state.endDrawable ?: state.endRes?.let { androidx.core.content.ContextCompat.getDrawable(context, it.toInt()) }
    val bottom = state.bottomDrawable ?: state.bottomRes?.let { androidx.core.content.ContextCompat.getDrawable(context, it.toInt()) }

    // scale drawables and apply tint
    val tintColor = state.tintColor
    // Each present drawable is scaled first and then tinted with the same colour, so all four
    // sides get one tint; a side with no drawable stays null and is cleared on the view.
    val scaledStart =
        start?.let {
            DrawableUtils.scaleDrawable(it, context, width, height).apply {
                tintColor?.let { androidx.core.graphics.drawable.DrawableCompat.setTintList(this, ColorStateList.valueOf(it.toInt())) }
            }
        }
    val scaledTop =
        top?.let {
            DrawableUtils.scaleDrawable(it, context, width, height).apply {
                tintColor?.let { androidx.core.graphics.drawable.DrawableCompat.setTintList(this, ColorStateList.valueOf(it.toInt())) }
            }
        }
    val scaledEnd =
        end?.let {
            DrawableUtils.scaleDrawable(it, context, width, height).apply {
                tintColor?.let { androidx.core.graphics.drawable.DrawableCompat.setTintList(this, ColorStateList.valueOf(it.toInt())) }
            }
        }
    val scaledBottom =
        bottom?.let {
            DrawableUtils.scaleDrawable(it, context, width, height).apply {
                tintColor?.let { androidx.core.graphics.drawable.DrawableCompat.setTintList(this, ColorStateList.valueOf(it.toInt())) }
            }
        }

    // apply scaled drawables
    if (state.isRtl)
        // The setter takes left, top, right, bottom, so in right-to-left layouts the end drawable
        // goes on the left and the start drawable on the right.
        setCompoundDrawablesWithIntrinsicBounds(scaledEnd, scaledTop, scaledStart, scaledBottom)
    else
        setCompoundDrawablesWithIntrinsicBounds(scaledStart, scaledTop, scaledEnd, scaledBottom)

    // set drawable padding
    state.paddingPx?.let { setCompoundDrawablePadding(it.toInt()) }
        ?: state.paddingRes?.let { setCompoundDrawablePadding(context.resources.getDimensionPixelSize(it.toInt())) }

    // set content description
    contentDescription = state.contentDescription
}

/**
 * Returns the entry count and how many entries are available. One elapsedRealtime reading is taken
 * first, so every entry is checked against the same instant; for 3 entries of which 2 are
 * available, the counts carry 3 and 2 next to the fixed leading values.
 */
internal fun RouteCollection.countAvailableRoutes(): RouteCounts {
    val now = SystemClock.elapsedRealtime()
    val size = length()
    var availableCount = 0
    repeat(size) { idx ->
        if (isAvailableAt(idx, now)) {
            availableCount++
        }
    }
    return RouteCounts(1, 0, size, availableCount)
}

/**
 * The order matters: the database must exist before the processor, and the trackers, processor and
 * database must all exist before the schedulers are created, since each is passed into the next
 * step. Trackers, processor and the returned components share the same dispatcher as their task
 * executor.
 */
internal fun createWorkManagerComponents(
    context: Context,
    configuration: Configuration,
): WorkManagerComponents {
    val mainThreadDispatcher =
        MainThreadDispatcher(configuration.taskExecutor)
    val appContext =
        context.applicationContext
    val workDatabaseBuilder: androidx.room.RoomDatabase.Builder<WorkDatabase>
    // When the test configuration flag is set, the database lives only in memory and may be
    // queried on the main thread; otherwise it is stored on disk under a fixed name with a custom
    // open helper factory.
    if (context.resources.getBoolean(R.bool.workmanager_test_configuration)) {
        workDatabaseBuilder = androidx.room.Room.inMemoryDatabaseBuilder(appContext, WorkDatabase::class.java)
        workDatabaseBuilder.allowMainThreadQueries()
    } else {
        workDatabaseBuilder =
            androidx.room.Room.databaseBuilder(appContext, WorkDatabase::class.java, "androidx.work.workdb")
        workDatabaseBuilder.openHelperFactory(SupportOpenHelperFactory(appContext))
    }
    // Room runs its queries on the dispatcher's executor service, the same dispatcher the trackers
    // and processor use.
    workDatabaseBuilder.setQueryExecutor(mainThreadDispatcher.executorService)
    workDatabaseBuilder.addCallback(SchedulerCallback(configuration.clock))
    // Migrations come from two sources, GenreConverter constants and WorkMigration instances, and
    // are registered for successive schema versions.
    workDatabaseBuilder.addMigrations(GenreConverter.MIGRATION_1_2)
    workDatabaseBuilder.addMigrations(WorkMigration(appContext, 2, 3))
    workDatabaseBuilder.addMigrations(GenreConverter.MIGRATION_3_4)
    workDatabaseBuilder.addMigrations(GenreConverter.MIGRATION_4_5)
    workDatabaseBuilder.addMigrations(WorkMigration(appContext, 5, 6))
    workDatabaseBuilder.addMigrations(GenreConverter.MIGRATION_6_7)
    workDatabaseBuilder.addMigrations(GenreConverter.MIGRATION_7_8)
    workDatabaseBuilder.addMigrations(GenreConverter.MIGRATION_8_9)
    workDatabaseBuilder.addMigrations(WorkMigration(appContext))
    workDatabaseBuilder.addMigrations(WorkMigration(appContext, 10, 11))
    workDatabaseBuilder.addMigrations(GenreConverter.MIGRATION_11_12)
    workDatabaseBuilder.addMigrations(GenreConverter.MIGRATION_12_13)
    workDatabaseBuilder.addMigrations(GenreConverter.MIGRATION_13_14)
    workDatabaseBuilder.addMigrations(GenreConverter.MIGRATION_14_15)
    // If Room finds no migration path from the stored version, it drops and recreates the tables,
    // so stored work is lost rather than the build failing.
    workDatabaseBuilder.fallbackToDestructiveMigration()

    val database =
        workDatabaseBuilder.build() as WorkDatabase

    val trackers =
        Trackers(
            context = context
                .applicationContext,
            taskExecutor = mainThreadDispatcher,
        )

    val processor =
        Processor(
            context =
            context.applicationContext,
            configuration =
            configuration,
            workTaskExecutor =
            mainThreadDispatcher,
            workDatabase =
            database,
        )

    // Goes through the function reference, so the scheduler list comes from whatever
    // CREATE_SCHEDULERS points at, currently createSchedulers. It receives the original context,
    // while the other components get the application context.
    val schedulers =
        CreateSchedulersReference
            .CREATE_SCHEDULERS(
                context,
                configuration,
                mainThreadDispatcher,
                database,
                trackers,
                processor,
            )

    return WorkManagerComponents(
        appContext =
        context.applicationContext,
        configuration =
        configuration,
        taskExecutor =
        mainThreadDispatcher,
        workDatabase =
        database,
        schedulers =
        schedulers,
        processor =
        processor,
        trackers =
        trackers,
    )
}

internal fun loadEmojiConsistencySet(): Set<Any> =
    try {
        // Reads the emoji consistency set through reflection; only a set of int arrays is accepted.
        val emojiConsistencyClass =
            Class.forName("android.text.EmojiConsistency")
        val getEmojiConsistencySetMethod =
            emojiConsistencyClass.getMethod("getEmojiConsistencySet")
        val emojiConsistencySet =
            getEmojiConsistencySetMethod.invoke(null)

        if (emojiConsistencySet != null) {
            val set = emojiConsistencySet as Set<Any>
            // An empty set passes this check and is returned as is; a single element that is not
            // an int array makes the whole result empty.
            if (set.all { it is IntArray }) {
                set
            } else {
                emptySet()
            }
        } else {
            emptySet()
        }
    } catch (e: Throwable) {
        emptySet()
    }

internal fun <T> androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<T>.toListenableFuture(): com.google.common.util.concurrent.ListenableFuture<T> {
    // An Exception from attachCompleter is caught by getFuture rather than thrown, so the caller
    // always gets the future back.
    return androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(this)
}

internal fun registerMeasurementReceiver(applicationContext: Context?) {
    // A null context fails here with a NullPointerException before getInstance runs; the returned
    // instance is not kept.
    com.facebook.internal.BoltsMeasurementEventListener.getInstance(applicationContext!!)
}

/**
 * A null list gives an empty list, and null routes are skipped, so the result may be shorter than
 * the input; a new ArrayList is returned on each call.
 */
internal fun List<MediaRoute2Info?>?.toMediaRouteIds(): ArrayList<String> =
    this?.mapNotNullTo(ArrayList<String>()) { it?.id } ?: ArrayList()

/**
 * The fixed prefix is followed by the number's decimal text, so 3 gives the prefix followed by
 * "3".
 */
internal val Int.nameWithIndex: String
    get() = "${ResourcePrefix.ROUTE_NAME_PREFIX.value}$this"

internal fun Long.isNonNegative(): Boolean = this >= 0

/**
 * Returns a new typeface only on API 31 and above when the system reports a real, non-zero weight
 * adjustment; otherwise null, so callers keep their current typeface. The weight is the base plus
 * the adjustment, clamped to 1..1000: a base of 400 with an adjustment of 300 gives 700, and a
 * base of 900 gives 1000, not 1200.
 */
internal fun adjustTypefaceWeight(
    configuration: android.content.res.Configuration,
    baseTypeface: Typeface?,
): Typeface? =
    if (
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
        configuration.fontWeightAdjustment != android.content.res.Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED &&
        configuration.fontWeightAdjustment != 0 &&
        baseTypeface != null
    ) {
        Typeface.create(
            baseTypeface,
            (baseTypeface.weight + configuration.fontWeightAdjustment).coerceIn(1, 1000),
            baseTypeface.isItalic,
        )
    } else {
        null
    }

/**
 * Copies the route's id, name, state and volume fields into the descriptor bundle. The route is
 * kept only if its extras hold all three media router keys; otherwise it returns null even though
 * the bundle was already filled.
 */
internal fun MediaRoute2Info?.toMediaRouteBundle(): androidx.mediarouter.media.MediaRouteDescriptor? {
    if (this == null) {
        return null
    }

    val builder = MediaRouteDescriptorBuilder(id, name.toString())
    val bundle = builder.bundle
    bundle.putInt("connectionState", connectionState)
    bundle.putInt("volumeHandling", volumeHandling)
    bundle.putInt("volumeMax", volumeMax)
    bundle.putInt("volume", volume)
    extras.let {
        if (it == null) bundle.putBundle("extras", null)
        else bundle.putBundle("extras", Bundle(it))
    }
    bundle.putBoolean("enabled", true)
    bundle.putBoolean("canDisconnect", false)

    var deviceType = 0

    // Below API 34 the device type stays 0, which later makes the value stored in the route's
    // extras the one used.
    if (Build.VERSION.SDK_INT >= 34) {
        bundle.putStringArrayList("deduplicationIds", ArrayList(MediaRouteHelper.getDeduplicationIds(this)))
        // map the platform route type to the media router device type
        deviceType = when (MediaRouteHelper.getDeviceType(this)) {
            2 -> 12
            3 -> 13
            4 -> 14
            22 -> 20
            23 -> 21
            26 -> 22
            29 -> 24
            2000 -> 1000
            8 -> 3
            9 -> 16
            10 -> 23
            11 -> 17
            12 -> 18
            13 -> 19
            1001 -> 1
            1002 -> 2
            1003 -> 4
            1004 -> 5
            1005 -> 6
            1006 -> 7
            1007 -> 8
            1008 -> 9
            1009 -> 10
            1010 -> 11
            else -> 0
        }
    }

    description?.let { desc ->
        bundle.putString("status", desc.toString())
    }

    iconUri?.let { uri ->
        bundle.putString(
            "iconUri",
            uri.toString(),
        )
    }

    // Overwrites the extras copied earlier with a copy of the nested extras bundle, or with null
    // when that entry is missing.
    with(extras) {
        if (this != null &&
            containsKey("androidx.mediarouter.media.KEY_EXTRAS") &&
            containsKey("androidx.mediarouter.media.KEY_DEVICE_TYPE") &&
            containsKey("androidx.mediarouter.media.KEY_CONTROL_FILTERS")
        ) {
            getBundle("androidx.mediarouter.media.KEY_EXTRAS")?.let {
                bundle.putBundle("extras", Bundle(it))
            } ?: run {
                bundle.putBundle("extras", null)
            }
            bundle.putInt(
                "deviceType",
                if (deviceType != 0)
                    deviceType
                else getInt(
                    "androidx.mediarouter.media.KEY_DEVICE_TYPE",
                    0,
                ),
            )
            // When the extras lack a playback type, 1 is stored.
            bundle.putInt(
                "playbackType",
                getInt(
                    "androidx.mediarouter.media.KEY_PLAYBACK_TYPE",
                    1,
                ),
            )
            // Control filters are set only when the list exists; a null list leaves the builder's
            // default filters.
            getParcelableArrayList<IntentFilter?>(
                "androidx.mediarouter.media.KEY_CONTROL_FILTERS",
            )?.let {
                builder.setControlFilters(it)
            }
        } else {
            return null
        }
    }

    return builder.build()
}

/**
 * Creates and returns a list of [Scheduler]s based on the app
 * [Configuration].
 */
internal fun createSchedulers(
    context: Context,
    configuration: Configuration,
    taskExecutor: TaskExecutor,
    workDatabase: WorkDatabase,
    trackers: Trackers,
    processor: Processor,
): List<Scheduler> {
    // The system job scheduler is created and its service component enabled before the greedy
    // scheduler is built. The returned list keeps that order, system job scheduler first and
    // greedy scheduler second.
    val scheduler =
        SystemJobScheduler(
            context = context,
            workDatabase = workDatabase,
            configuration = configuration,
        )

    // Enables SystemJobService as an app component so that jobs handed to the system can reach it;
    // the debug log below records that this step ran.
    ComponentEnabler
        .setEnabled(
            context,
            SystemJobService::class.java,
            true,
        )

    androidx.work.Logger
        .get()
        .debug(
            SchedulerLog
                .TAG,
            "Created SystemJobScheduler and enabled SystemJobService",
        )

    // Built on the same trackers and processor as the rest of the components. The MonitorList
    // receives the processor as its scheduler and the task executor as its contract.
    val greedyScheduler =
        androidx.work.impl.background.greedy.GreedyScheduler(
            context,
            configuration,
            trackers,
            processor,
            MonitorList(
                scheduler = processor,
                contract = taskExecutor,
            ),
            taskExecutor,
        )

    return listOf(
        scheduler,
        greedyScheduler,
    )
}
