/*
 * Wraps one untyped delegate, and each method casts it to the single type it needs. That type can
 * be an application context, a ping sender, an SDK component, a key holder, a parameter list, a
 * weak fragment reference, a database, a corruption function or an events receiver. A method
 * called on an instance that holds a different type throws ClassCastException, so each instance
 * serves only the methods that match what it was built with. State creation caches every monitor
 * on fields of the SdkComponent delegate, so helpers sharing that component reuse the same
 * monitors. The config constructor writes process-wide values onto GenreConverter, and the last
 * construction wins.
 */
package app.sdk

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.datastore.core.CorruptionException
import firebase.sessions.CallbackAdapter
import app.bluetooth.scan.ConstantSupplier
import app.config.AppConfig
import app.connection.ConnectionListener
import errors.ErrorHandler
import app.events.EventsReceiver
import app.genres.GenreConverter
import app.handlers.CorruptionDataProvider
import app.handlers.ScreenEventHandler
import media.player.ViewHolder
import app.home.HomeTabFragment
import app.keys.SdkKeys
import app.measurement.AccessPointEventType
import app.measurement.AccessPointMonitor
import app.measurement.AudioMonitor
import app.measurement.AudioStateType
import app.measurement.BatteryState
import app.measurement.CallState
import app.measurement.CellEventType
import app.measurement.CellMonitor
import app.measurement.ConnectionMonitor
import app.measurement.ConnectionState
import app.measurement.ConnectivityMonitor
import app.measurement.ConnectivityState
import app.measurement.ContextPeerMonitor
import app.measurement.IndexedCallback
import app.measurement.IndexedHandler
import app.measurement.LocationChange
import app.measurement.LocationExpiredMonitor
import app.measurement.LocationImprovedMonitor
import app.measurement.LocationRequirement
import app.measurement.LocationStatusMonitor
import app.measurement.Logger2
import app.measurement.MonitoredState
import app.measurement.NetworkEventType
import app.measurement.PeerEventType
import app.measurement.PeerMonitor
import app.measurement.PingListener
import app.measurement.PingResult
import app.measurement.PingSender
import app.measurement.PowerConnectionState
import app.measurement.ScreenState
import app.measurement.SdkClient
import app.job.SdkComponent
import app.measurement.ServiceEventType
import app.measurement.StateHandler
import app.measurement.StateMonitor
import app.measurement.StateType
import app.measurement.StateTypeMappings
import app.measurement.ToggleState
import app.measurement.TriggerMonitor
import app.measurement.TriggerState
import app.measurement.UdpJob
import app.measurement.WifiConnectionState
import app.measurement.WifiScanState
import app.measurement.WifiState
import app.media.MediaStateMapper
import app.radio.SyncManager
import app.registry.ComponentRegistry
import app.results.EventsResultListener
import app.sorting.SortMode
import sorting.SortOrder
import app.strings.StringJoin
import app.ui.media.MultiTypeHandler
import kotlin.lazy
import app.wrapper.AnalyticsParams
import app.wrapper.PlaybackUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Helper functions for managing the SDK.
 */
class SdkHelper(
    @JvmField var delegate: Any?,
    @JvmField val kind: Int,
) : CorruptionDataProvider, ConnectionListener, PingListener, EventsResultListener {
    /**
     * Chooses the delegate from kind. Kind 18 holds the SdkKeys object used by the key getters.
     * Kind 19 holds null. Any other kind gets a fresh empty list, so for example SdkHelper(5) is
     * ready for appendParam.
     */
    constructor(kind: Int) : this(
        when (kind) {
            18 -> {
                SdkKeys
            }

            19 -> {
                null
            }

            else -> {
                ArrayList<Any?>()
            }
        },
        kind,
    )

    /**
     * Selects the error handler matching the configured sort order and installs it,
     * together with the channel parameters, on [GenreConverter].
     *
     * @param config - AppConfig
     * @param syncManager - SyncManager
     */
    constructor(config: AppConfig, syncManager: SyncManager) : this(syncManager, 16) {
        // The settings' kind must equal the rank of one of the four orders; otherwise first throws
        // NoSuchElementException before anything is installed.
        val sortSettings = config.sortSettings
        val sortMode =
            listOf<SortMode>(SortOrder.ALPHABETICAL, SortOrder.OLDEST, SortOrder.NEWEST, SortOrder.CUSTOM)
                .first { it.rank() == sortSettings.kind }
        // Each order maps to exactly one handler type. For example, a sort kind whose rank matches
        // NEWEST installs an IndexedCallback built with 9.
        val handler: ErrorHandler =
            when (sortMode) {
                SortOrder.ALPHABETICAL -> ComponentRegistry(0)
                SortOrder.OLDEST -> IndexedHandler(9)
                SortOrder.NEWEST -> IndexedCallback(9)
                SortOrder.CUSTOM -> CallbackAdapter(sortSettings, 5)
                else -> throw NoWhenBranchMatchedException()
            }
        val channel = config.analyticsChannel
        // The listener gets this helper with kind 17, so the helper it holds still wraps the sync
        // manager as its delegate.
        val listener = ScreenEventHandler(this, 17)
        val viewHolder = ViewHolder()
        viewHolder.channel = channel
        viewHolder.listener = listener
        viewHolder.lazyValue = lazy(ConstantSupplier.KIND_23)
        // GenreConverter keeps these in shared static fields, so constructing another helper this
        // way replaces the handler and view holder for every user.
        GenreConverter.errorHandler = handler
        GenreConverter.viewHolder = viewHolder
    }

    /**
     * Adds the given log file to the logs zip file, replacing an older entry of the same name.
     *
     *  @param newLogFilePath the new log file
     *
     *  @return the logs zip file
     */
    @Throws(IOException::class)
    fun createLogsZip(newLogFilePath: File): File {
        // collect old logs...
        val app = delegate as Application
        // The path is built once and reused for the temp name, so the zip and its temp copy differ
        // only in their file name.
        val path = app.filesDir.absolutePath + "/logs/"
        // The zip lives in the logs folder under the app's private files directory; that folder is
        // assumed to exist, since nothing here creates it.
        val zipPath = path + "mlvis.zip"
        val zipFile = File(zipPath)
        // On the first call there is nothing to merge, so the zip is created holding only the new
        // log.
        if (!zipFile.exists()) {
            FileInputStream(newLogFilePath).use { inputNew ->
                ZipOutputStream(FileOutputStream(zipFile)).use { outputZip ->
                    addFileToZip(outputZip, newLogFilePath, inputNew)
                }
            }
        } else {
            // Otherwise the current zip is moved to a temp name, and a fresh zip is rebuilt from
            // it under the original name.
            val temp = path + "temp-mlvis.zip"
            val tempFile = File(temp)
            // A stale temp file from an interrupted earlier run is removed first so the rename can
            // take its name.
            if (tempFile.exists()) {
                tempFile.delete()
            }
            zipFile.renameTo(tempFile)
            // Copy buffer of 2^10 = 1024 bytes, so a 3000-byte entry is copied in chunks of 1024,
            // 1024 and 952.
            val buf = ByteArray(Math.pow(2.0, 10.0).toInt())
            ZipInputStream(FileInputStream(tempFile)).use { zin ->
                ZipOutputStream(FileOutputStream(zipFile)).use { out ->
                    var ze: ZipEntry? = zin.nextEntry
                    while (ze != null) {
                        val filename = ze.name
                        var finalStep = true
                        // An entry with the same name as the new log is not copied, because the
                        // new file is appended after the loop; this is how older copies are
                        // replaced rather than duplicated.
                        if (newLogFilePath.name == filename) {
                            finalStep = false
                        }
                        // Entries reporting a compressed size of zero are also dropped from the
                        // rebuilt zip.
                        if (ze.compressedSize != 0L && finalStep) {
                            // exclude new file as it will be added again
                            // add ZIP entry to output stream.
                            out.putNextEntry(ZipEntry(filename))
                            // transfer bytes from the ZIP file to the output file

                            var len: Int = zin.read(buf)
                            // read returns -1 at the end of the current entry, which ends the copy
                            // for that entry only.
                            while (len > 0) {
                                out.write(buf, 0, len)
                                len = zin.read(buf)
                            }
                            out.closeEntry()
                        }
                        // A failure while reading the next entry header is treated as the end of
                        // the archive, so the entries copied so far are kept and the new log is
                        // still added.
                        ze =
                            try {
                                zin.nextEntry
                            } catch (e: Exception) {
                                null
                            }
                    }

                    // The new log always becomes the last entry of the rebuilt zip.
                    FileInputStream(newLogFilePath).use { `in` ->
                        addFileToZip(out, newLogFilePath, `in`)
                    }
                }
            }
            // The temp copy is removed only after both streams are closed by use.
            tempFile.delete()
        }

        // The same File object is returned in both branches, pointing at the rebuilt zip.
        return zipFile
    }

    /**
     * When the ping started.
     */
    override fun onPingStarted2() {
        Logger2.info("PingSenderListener", "onPingStarted() called")
    }

    /**
     * Receive ping results.
     */
    override fun onPingResult2(list: MutableList<PingResult?>) {
        Logger2.info("PingSenderListener", "onPingResult() called with: result size = [${list.size}]")
        list.toString()
        Logger2.debug()
        // Used only when the delegate is the PingSender that owns this listener.
        val sdk = delegate as PingSender
        for (response in list) {
            val pingResultModel = response as PingResult
            // Each result is stored at the slot given by its own index, so results arriving out of
            // order still land in their positions.
            sdk.results[pingResultModel.index] = pingResultModel.value
        }
        // The latch is released only after every result is stored, so a thread waiting on it sees
        // the filled results.
        sdk.latch.countDown()
    }

    /**
     * When the ping error.
     */
    override fun onPingError2(e: Exception) {
        Logger2.info("PingSenderListener", "onPingError() called with: exception = [$e]")
        val sdk = delegate as PingSender
        // Errors are passed on together with the sender's current task so the callback can tell
        // which task failed.
        sdk.callback.onError(e, sdk.currentTask())
    }

    /**
     * On progress sending a/the payload.
     */
    override fun onPingProgress2(payload: PingResult?) {
        Logger2.info("PingSenderListener", "onPingProgress() with payload: $payload")
        val sdk = delegate as PingSender
        val progress = sdk.progressCallback
        // A null payload is only logged; no progress is reported for it.
        if (payload == null) {
            Logger2.warning("UdpJob", "Send progress payload is null")
        } else {
            val job = progress.job as UdpJob
            // Progress is forwarded only while the job is still sending, and only if it has a
            // client.
            if (job.isSending) {
                val result = UdpJob.createProgress(job, true, payload)
                val client = job.client
                client?.onProgress(job.taskId, result)
            }
        }
    }

    /**
     * Passes the corruption to the wrapped function and returns its result.
     */
    override fun handleCorruption(e: CorruptionException): Any? {
        // The delegate must be a one-argument function; whatever it returns, including null,
        // becomes the result.
        @Suppress("UNCHECKED_CAST")
        return (delegate as (CorruptionException) -> Any?).invoke(e)
    }

    /**
     * Creates the states for the given state type names, skipping names that yield no state.
     */
    fun createStates(names: List<String>): ArrayList<StateHandler> {
        val states = ArrayList<StateHandler>()
        for (name in names) {
            // A name matching no StateType gives null, which createState turns into null, so for
            // ["SCREEN_ON", "bogus"] only one handler is returned, provided SCREEN_ON names a
            // StateType.
            val type = StateType.values().find { it.name == name }
            createState(type)?.let { states.add(it) }
        }
        return states
    }

    /**
     * Takes the given type and creates the appropriate stateful class and returns it, otherwise returns null.
     */
    fun createState(type: StateType?): StateHandler? {
        // Null maps to -1. Other types are looked up by ordinal in StateTypeMappings, and the
        // branches below follow that table's numbering.
        val branch = if (type == null) -1 else StateTypeMappings.ordinalMap[type.ordinal]
        // Every monitor created below is stored on this component and reused by later calls that
        // need the same monitor.
        val sdk = delegate as SdkComponent
        return when (branch) {
            -1 -> null

            // Branches 1, 31 and 32 share one cached connectivity monitor and differ only in the
            // number passed: 2, 1 and 0.
            1 -> ConnectivityState(getNetworkInfo(), 2)

            // Connected and disconnected states share one ConnectionMonitor built with 1. This one
            // is separate from the one getNetworkState builds with 0.
            2 -> {
                val state = ConnectionState.CONNECTED
                if (sdk.getConnectionState == null) {
                    sdk.getConnectionState = ConnectionMonitor(sdk.platformInfo(), sdk.deviceStatus(), 1)
                }
                MonitoredState(state, sdk.getConnectionState)
            }

            3 -> {
                val state = ConnectionState.DISCONNECTED
                if (sdk.getConnectionState == null) {
                    sdk.getConnectionState = ConnectionMonitor(sdk.platformInfo(), sdk.deviceStatus(), 1)
                }
                MonitoredState(state, sdk.getConnectionState)
            }

            // The plain connected and disconnected wifi states pass null as the third argument;
            // only the SSID state passes a cached value.
            4 -> WifiConnectionState(WifiState.CONNECTED, getNetworkState(), null)

            5 -> {
                val state = WifiState.CONNECTED_TO_SSID
                val networkState = getNetworkState()
                if (sdk.getSsidState == null) {
                    // Created on first use and kept in getSsidState for later SSID states.
                    sdk.getSsidState = com.facebook.e_2(23)
                }
                WifiConnectionState(state, networkState, sdk.getSsidState)
            }

            6 -> WifiConnectionState(WifiState.DISCONNECTED, getNetworkState(), null)

            // ON and OFF share one StateMonitor, so both states observe the same source.
            7 -> {
                val state = ToggleState.ON
                if (sdk.getToggleState == null) {
                    sdk.getToggleState = StateMonitor(sdk.platformInfo(), sdk.deviceStatus())
                }
                MonitoredState(state, sdk.getToggleState)
            }

            8 -> {
                val state = ToggleState.OFF
                if (sdk.getToggleState == null) {
                    sdk.getToggleState = StateMonitor(sdk.platformInfo(), sdk.deviceStatus())
                }
                MonitoredState(state, sdk.getToggleState)
            }

            // Power, battery, screen and call states take their sources directly from the
            // component without caching anything here.
            9 -> MonitoredState(PowerConnectionState.CONNECTED, sdk.powerSource())

            10 -> MonitoredState(PowerConnectionState.DISCONNECTED, sdk.powerSource())

            11 -> {
                if (sdk.getPrimaryTriggerState == null) {
                    sdk.getPrimaryTriggerState = TriggerMonitor(2)
                }
                // The primary trigger uses a TriggerMonitor built with 2 and passes an explicit 0
                // byte; the secondary below uses a separate monitor built with 1.
                TriggerState(sdk.getPrimaryTriggerState, 0.toByte())
            }

            12 -> {
                if (sdk.getSecondaryTriggerState == null) {
                    sdk.getSecondaryTriggerState = TriggerMonitor(1)
                }
                TriggerState(sdk.getSecondaryTriggerState)
            }

            13 -> MonitoredState(BatteryState.LOW, sdk.batterySource())

            14 -> MonitoredState(BatteryState.OK, sdk.batterySource())

            15 -> MonitoredState(ScreenState.SCREEN_ON, sdk.screenSource())

            16 -> MonitoredState(ScreenState.SCREEN_OFF, sdk.screenSource())

            17 -> MonitoredState(CallState.ON_CALL, sdk.callSource())

            18 -> MonitoredState(CallState.NOT_ON_CALL, sdk.callSource())

            // The six audio types are turned back into an AudioStateType by matching stateType;
            // first throws if none matches.
            19, 20, 21, 22, 23, 24 -> {
                val targetState = AudioStateType.values().first { it.stateType() == type }
                // The audio monitor is built once from the audio manager, reminder repository and
                // executor, and is shared by all six audio states.
                if (sdk.getAudioState == null) {
                    sdk.getAudioState =
                        AudioMonitor(
                            sdk.audioManager(),
                            sdk.reminderRepository(),
                            sdk.executor(),
                        )
                }
                MonitoredState(targetState, sdk.getAudioState)
            }

            // Improved and expired locations each have their own cached monitor, although both are
            // built from the same repository and data source.
            25 -> {
                val state = LocationChange.LOCATION_HAS_IMPROVED
                if (sdk.getLocationImprovedState == null) {
                    sdk.getLocationImprovedState =
                        LocationImprovedMonitor(sdk.locationRepository(), sdk.contentDataSource())
                }
                MonitoredState(state, sdk.getLocationImprovedState)
            }

            26 -> {
                val state = LocationChange.LOCATION_EXPIRED
                if (sdk.getLocationExpiredState == null) {
                    sdk.getLocationExpiredState =
                        LocationExpiredMonitor(sdk.locationRepository(), sdk.contentDataSource())
                }
                MonitoredState(state, sdk.getLocationExpiredState)
            }

            // The four requirement types share one monitor through createLocationState.
            27 -> createLocationState(LocationRequirement.LOCATION_ENABLED_MANDATORY)

            28 -> createLocationState(LocationRequirement.LOCATION_ENABLED_OPTIONAL)

            29 -> createLocationState(LocationRequirement.LOCATION_DISABLED_MANDATORY)

            30 -> createLocationState(LocationRequirement.LOCATION_DISABLED_OPTIONAL)

            31 -> ConnectivityState(getNetworkInfo(), 1)

            32 -> ConnectivityState(getNetworkInfo(), 0)

            // The five network event types share one StateMonitor over the network info source.
            33, 34, 35, 36, 37 -> {
                val targetState = NetworkEventType.values().first { it.stateType() == type }
                if (sdk.getNetworkInfoState == null) {
                    sdk.getNetworkInfoState = StateMonitor(sdk.networkInfoSource())
                }
                MonitoredState(sdk.getNetworkInfoState, targetState)
            }

            // The thirteen cell event types share one CellMonitor, built from the cell info read
            // at first use.
            38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50 -> {
                val targetState = CellEventType.values().first { it.stateType() == type }
                if (sdk.getNetworkWifiState == null) {
                    val cellInfoState = sdk.cellProvider().cellInfo()
                    sdk.getNetworkWifiState = CellMonitor(cellInfoState, sdk.platformInfo())
                }
                MonitoredState(targetState, sdk.getNetworkWifiState)
            }

            // The service event types cache a StateMonitor built from cell info in a separate
            // field from the cell monitor above.
            51, 52, 53, 54, 55 -> {
                val targetState = ServiceEventType.values().first { it.stateType() == type }
                if (sdk.getNetworkChangedState == null) {
                    val cellInfoState = sdk.cellProvider().cellInfo()
                    sdk.getNetworkChangedState = StateMonitor(cellInfoState)
                }
                MonitoredState(targetState, sdk.getNetworkChangedState)
            }

            56, 57 -> {
                val targetState = PeerEventType.values().first { it.stateType() == type }
                // Which peer monitor is built depends on whether the reminder repository is
                // enabled at first creation; later calls reuse that choice even if the setting
                // changes.
                if (sdk.getPeerDiscoveryState == null) {
                    sdk.getPeerDiscoveryState =
                        if (sdk.reminderRepository().isEnabled()) {
                            PeerMonitor(
                                sdk.platformInfo(),
                                sdk.deviceStatus(),
                                sdk.peerFinder(),
                            )
                        } else {
                            ContextPeerMonitor(
                                sdk.platformInfo(),
                                sdk.deviceStatus(),
                                sdk.getContext().applicationContext,
                            )
                        }
                }
                MonitoredState(targetState, sdk.getPeerDiscoveryState)
            }

            58 -> {
                // The access point state uses TriggerState rather than MonitoredState, with a
                // cached AccessPointMonitor.
                val targetState = AccessPointEventType.values().first { it.stateType() == type }
                if (sdk.getAPDiscoveredState == null) {
                    val accessPoints = sdk.accessPointStore()
                    sdk.platformInfo()
                    val deviceStatus = sdk.deviceStatus()
                    sdk.getAPDiscoveredState = AccessPointMonitor(accessPoints, deviceStatus)
                }
                TriggerState(targetState, sdk.getAPDiscoveredState)
            }

            59 -> {
                val targetState = WifiScanState.WIFI_SCAN_AVAILABLE
                // The wifi scan monitor is a third TriggerMonitor, built with 0 and cached
                // separately from the two trigger monitors.
                if (sdk.getWifiScanState == null) {
                    sdk.getWifiScanState = TriggerMonitor(0)
                }
                TriggerState(targetState, sdk.getWifiScanState)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Returns the cached connectivity monitor, creating it on first use.
     */
    fun getNetworkInfo(): ConnectivityMonitor? {
        val sdk = delegate as SdkComponent
        // Created on first use and then returned from the component's field, so every caller
        // sharing the component gets the same instance.
        if (sdk.getNetworkInfo == null) {
            val networkInfoModel = ConnectivityMonitor(sdk.connectivitySource())
            sdk.getNetworkInfo = networkInfoModel
        }
        return sdk.getNetworkInfo
    }

    /**
     * Set the last initialization time of high priority SDK.
     *
     * @param timeStamp the timestamp
     */
    fun setHighPriorityInitTime(timeStamp: Long) {
        // commit writes synchronously, so the timestamp is on disk when this method returns.
        val edit = getPreferences().edit().putLong("highPrioritySdkLastInitTime", timeStamp)
        edit?.commit()
    }

    /**
     * Append param.
     *
     * @param value Value
     *
     * @param key as a String
     */
    fun appendParam(
        value: Any?,
        key: String,
    ) {
        // Stored as "key=value" text; for example ("id", 5) adds "id=5", and a null value adds
        // "id=null".
        val pair = key + "=" + value
        @Suppress("UNCHECKED_CAST")
        val list = delegate as ArrayList<Any?>
        list.add(pair)
    }

    /**
     * Updates the referenced fragment from the given parameters.
     *
     * @param params Parameters
     */
    override fun onPositionUpdated(params: AnalyticsParams) {
        // The fragment is held weakly; once it has been collected the reference is empty and the
        // update is dropped.
        val weakRef = delegate as WeakReference<*>
        val fragmentRef = weakRef.get()
        if (fragmentRef != null) {
            val fragment = fragmentRef as HomeTabFragment
            // loaded is updated before the adapter call because updateSelection reads the new
            // loaded flag and list state.
            fragment.loaded = PlaybackUtils.isActive(params.playbackState())
            fragment.listState = MediaStateMapper.map(params.metadata())
            val state = fragment.listState
            fragment.adapter?.updateSelection(fragment.loaded, state)
        }
    }

    /**
     *  Get running sdk id.
     */
    fun getRunningSdkId(): String? {
        // Returns null when no id has been stored.
        return getPreferences().getString("runningSdkId", null)
    }

    /**
     *  The stored comma-separated list of SDKs in the app, or null if none is stored.
     */
    val sdkInTheAppList: ArrayList<String>?
        get() = getPreferences().getString("sdkInTheAppList", null)?.split(",")?.let { ArrayList(it) }

    /**
     * Clears the state of the referenced fragment.
     */
    override fun onDisconnected() {
        // A collected fragment is skipped; otherwise it is reset to not loaded with no list state,
        // and the adapter is cleared to match.
        val weak = delegate as WeakReference<*>
        val homeRef = weak.get()
        if (homeRef != null) {
            val homeFragment = homeRef as HomeTabFragment
            homeFragment.loaded = false
            homeFragment.listState = null
            homeFragment.adapter?.updateSelection(false, null)
        }
    }

    /**
     * Returns the cached network connection monitor, creating it on first use.
     */
    fun getNetworkState(): ConnectionMonitor? {
        val sdk = delegate as SdkComponent
        // This monitor, built with 0, is cached in its own field and shared by the three wifi
        // connection states.
        if (sdk.getNetworkState == null) {
            val state = ConnectionMonitor(sdk.platformInfo(), sdk.deviceStatus(), 0)
            sdk.getNetworkState = state
        }
        return sdk.getNetworkState
    }

    /**
     * Prepare statement

     * @param query The query.
     * @return The multi type handler.
     */
    fun prepareStatement(query: String): MultiTypeHandler =
        MultiTypeHandler(
            (delegate as SQLiteDatabase).compileStatement(
                query,
            ),
            7,
        )

    /**
     * Returns the "sdkinsdkcontribution" shared preferences.
     */
    fun getPreferences(): SharedPreferences {
        // The preferences file is private to the app; setHighPriorityInitTime, getRunningSdkId and
        // sdkInTheAppList all read or write it.
        val context = delegate as Context
        return context.getSharedPreferences("sdkinsdkcontribution", Context.MODE_PRIVATE)
    }

    /**
     * Ends the current transaction.
     */
    fun endTransaction2() {
        (delegate as SQLiteDatabase).endTransaction()
    }

    /**
     * Execute SQL statement.

     * @param sql as a String
     * @throws SQLException If the SQL statement fails to execute
     */
    fun execSql(sql: String) {
        (delegate as SQLiteDatabase).execSQL(sql)
    }

    /**
     * Lists the collected parameters when this instance holds them.
     */
    override fun toString(): String =
        if (kind == 13) {
            (delegate as ArrayList<*>).toString()
        } else {
            // Any kind other than 13 uses the default object text.
            super.toString()
        }

    /**
     * Builds the payload string from the [SdkKeys] values.
     */
    fun buildPayload(): String {
        // The builder holds appId, separator, keyF, separator and dataSeparator in that order;
        // StringJoin then combines it with the separator, keyB and keyG.
        val id = appId
        val leadingSeparator = separator
        val sdkKeyF = keyF
        val middleSeparator = separator
        val dataSeparator = (delegate as SdkKeys).dataSeparator
        val trailingSeparator = separator
        val sdkKeyB = keyB
        val sdkKeyG = keyG
        return StringJoin.join(
            StringBuilder().append(id).append(leadingSeparator).append(sdkKeyF).append(middleSeparator).append(dataSeparator),
            trailingSeparator,
            sdkKeyB,
            sdkKeyG,
        )
    }

    /**
     * Builds the signature string from the [SdkKeys] values.
     */
    fun buildSignature(): String {
        val id = appId
        val sdkKeyC = keyC
        val sdkKeyB = keyB
        // The four values are passed in the order appId, keyC, keyB, hashSalt.
        return com.google.android.gms.internal.cast.a_2.i(id, sdkKeyC, sdkKeyB, (delegate as SdkKeys).hashSalt)
    }

    // Values read from the held SdkKeys instance.

    val separator: String
        get() = (delegate as SdkKeys).separator

    /**
     * Each getter casts and reads again on every access, so it only works on an instance whose
     * delegate is SdkKeys, as the kind 18 constructor sets.
     */
    val appId: String
        get() = (delegate as SdkKeys).appId

    val apiKey: String
        get() = (delegate as SdkKeys).apiKey

    val version: String
        get() = (delegate as SdkKeys).version

    val keyA: String
        get() = (delegate as SdkKeys).keyA

    val keyB: String
        get() = (delegate as SdkKeys).keyB

    val keyC: String
        get() = (delegate as SdkKeys).keyC

    val keyD: String
        get() = (delegate as SdkKeys).keyD

    val keyE: String
        get() = (delegate as SdkKeys).keyE

    val keyF: String
        get() = (delegate as SdkKeys).keyF

    val keyG: String
        get() = (delegate as SdkKeys).keyG

    val keyH: String
        get() = (delegate as SdkKeys).keyH

    /**
     * Helpers here need no delegate and can be called without an instance.
     */
    companion object {
        /**
         * Check data limits.
         *
         * @param totalDataVolume The total data volume the app has used.
         *
         * @param allowedDataLimitForSubscription The allowed data limit for subscription.
         *
         * @param daysInSubscriptionCycle The subscribers days in subscription cycle.
         *
         * @param sdkPrivacySettings The sdk privacy settings.
         */
        @JvmStatic
        fun checkDataUsageLimits(
            totalDataVolume: Long,
            allowedDataLimitForSubscription: Long,
            daysInSubscriptionCycle: Long,
            sdkPrivacySettings: SdkClient?,
        ) {
            // A missing client or name is logged as "SDK".
            val sdkName = sdkPrivacySettings?.name ?: "SDK"
            Logger2.info(
                "DataUsageLimitsChecker",
                "Checking data limits for $sdkName with allowed data ${allowedDataLimitForSubscription}Kb in $daysInSubscriptionCycle days",
            )
            // The percentage is whole-number Long arithmetic, multiplied by 100 before dividing;
            // for example 512 of 2048 logs 25, and 100 of 300 logs 33.
            Logger2.info(
                "DataUsageLimitsChecker",
                "$sdkName consumed $totalDataVolume/$allowedDataLimitForSubscription, " +
                    "${100 * totalDataVolume / allowedDataLimitForSubscription}% of allowed data in this period",
            )
        }

        /**
         * Writes the given file as a new entry of the zip stream.
         *
         * @param zout as a ZipOutputStream
         *
         * @param fileToZip as a File
         *
         * @param fis as a FileInputStream
         */
        @JvmStatic
        @Throws(IOException::class)
        fun addFileToZip(
            zout: ZipOutputStream,
            fileToZip: File,
            fis: FileInputStream,
        ) {
            // The entry is named after the file name only, without its folder, so files with the
            // same name in different folders collide.
            var length: Int
            val buf = ByteArray(Math.pow(2.0, 10.0).toInt())
            // add ZIP entry to output stream
            val zipEntry = ZipEntry(fileToZip.name)
            zout.putNextEntry(zipEntry)
            // transfer bytes from the file to the ZIP file
            length = fis.read(buf)
            // read returns -1 at end of file; an empty file still gets an entry with no data.
            while (length > 0) {
                zout.write(buf, 0, length)
                length = fis.read(buf)
            }
            // complete the entry
            zout.closeEntry()
        }
    }

    /**
     * Creates the location state for the given requirement.
     *
     * @param requirement the location requirement
     */
    fun createLocationState(requirement: LocationRequirement): MonitoredState {
        val sdk = delegate as SdkComponent
        // Built once from the location data source, then shared by all four requirement states.
        if (sdk.getLocationState == null) {
            val locationEnabledState = sdk.locationDataSource()
            sdk.getLocationState = LocationStatusMonitor(locationEnabledState)
        }
        return MonitoredState(requirement, sdk.getLocationState)
    }

    /**
     * on EventsReceived based on event type.
     * @param eventType as an Int
     *
     * @param bundle as a Bundle
     */
    override fun onEventsReceived(
        eventType: Int,
        bundle: Bundle,
    ) {
        // Only event type 2 is forwarded; any other type is ignored. The string passed on is null
        // when the bundle has no "events" key.
        if (eventType == 2) {
            val events = bundle.getString("events")
            val eventReceiver = delegate as EventsReceiver
            eventReceiver.onEvents(events)
        }
    }
}
