/*
 * One class plays many unrelated roles. Every method casts the single delegate field to the type
 * its role needs, such as a header list, an object queue, a media codec, a trace or a callback,
 * and then works on that object. The constructors choose the delegate, so only the methods
 * matching it may be called; any other cast fails with ClassCastException. Some methods share
 * state through the delegate: the header methods all edit one flat name/value list, and the event
 * methods share one map of session states under this instance's lock.
 */
package app.billing

import adevents.AdEventListener
import analytics.AnalyticsConnector
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.media3.common.Metadata
import androidx.media3.common.util.ParsableByteArray
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.facebook.internal.AttributionIdentifiers
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProxyBillingActivityV2
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.fragments.SearchResultsFullFragment
import com.criteo.publisher.advancednative.CriteoNativeAdListener
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.PersistedEvents
import com.facebook.appevents.SessionEventsState
import com.facebook.FacebookSdk
import com.fyber.inneractive.sdk.ignite.j_2
import com.google.ads.mediation.mintegral.MintegralConstants
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.internal.play_billing.zzb
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.PerfSession
import com.mbridge.msdk.out.SDKInitStatusListener
import com.tappx.images.b1
import com.tappx.images.m3
import consent.ConsentProvider
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import database.FilteringOpenHelperCallback
import com.facebook.appevents.AppEventsLogger
import eventlogging.AnalyticsEventLogger
import androidx.media3.extractor.DefaultExtractorInput
import framemetrics.FrameMetricsListener
import framemetrics.FrameMetricsTracker
import gif.GifParser
import guavaadapter.CancellableCallFuture
import http.HeaderChecks
import androidx.media3.extractor.metadata.id3.Id3Decoder
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.Optional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import loading.LoadErrorAction
import logging.Logger
import media.SamplePeriod
import mediacodec.BufferEnqueuer
import modelloading.DataLoader
import modelloading.LoaderFactory
import modelloading.MultiLoaderFactory
import modelloading.ResourceDataLoader
import net.sqlcipher.database.SupportFactory
import okhttp3.Headers
import okhttp3.ResponseBody
import androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate
import perf.TraceMetric
import playables.Station
import prefs.PreferenceStore
import queue.ObjectQueue
import reporting.ErrorReporter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.adapter.guava.HttpException
import search.OpenStationEvent
import search.RecordSearchClickCoroutine
import search.SearchResultListener
import support.SampleCryptoInfo
import upstream.Loadable
import upstream.Loader
import upstream.LoaderCallback

class MultiRoleAdapter : Converter<ResponseBody, Optional<Any>>, Callback<Any?>, SDKInitStatusListener, ObjectQueue,
    BufferEnqueuer, SearchResultListener, AdEventListener, LoaderCallback, LoaderFactory, AnalyticsEventLogger,
    SupportSQLiteOpenHelper.Factory, ActivityResultCallback<ActivityResult>, ConsentProvider, b1.a {

    /**
     * The field is public and mutable so callers, including the companion's shared instance, can
     * assign the backing object after construction. Every role method reads it on each call, so
     * reassigning it changes what later calls operate on.
     */
    @JvmField
    var delegate: Any? = null

    public constructor(delegate: Any?) {
        this.delegate = delegate
    }

    // The mode selects which backing object this instance wraps.
    public constructor(value: Int) {
        // Mode 21 gives the flat header list used by the header methods, 23 the parser pool for
        // releaseBuffer, 26 the session-state map for the event methods, 29 a 10-byte buffer sized
        // for one tag header in readId3Metadata, 8 the queue behind add, peek, remove and size,
        // and 10 a SparseArray. Any other value builds a frame metrics tracker for removeActivity.
        delegate = when (value) {
            21 -> ArrayList<Any?>(20)
            10 -> SparseArray<Any?>()
            23 -> ArrayDeque<Any?>(0)
            26 -> HashMap<Any?, Any?>()
            29 -> ParsableByteArray(10)
            8 -> LinkedList<Any?>()
            else -> FrameMetricsTracker().apply {
                metrics = arrayOfNulls<SparseIntArray>(9)
                activities = ArrayList<WeakReference<Activity>>()
                // The listener is built around the tracker itself, and removeActivity later
                // detaches this same listener instance from each window.
                listener = FrameMetricsListener(this)
                trackingFlags = 1
            }
        }
    }

    /**
     * Keeps the preferences as the delegate and, on the first construction after install or
     * restore, clears them if they already hold data.
     */
    public constructor(context: Context) {
        val preferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        delegate = preferences
        // if firebase id exists in the backup but not in no backup, clear backup
        val currentFile = File(ContextCompat.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup")
        if (!currentFile.exists()) {
            try {
                // Clearing happens only when this call created the marker. Once the file exists,
                // every later construction skips the check entirely, and if createNewFile returns
                // false nothing is cleared.
                if (currentFile.createNewFile()) {
                    // The read and the clear both lock this instance, so they do not interleave
                    // with its other synchronized methods.
                    val empty = synchronized(this) { preferences.all.isEmpty() }
                    if (!empty) {
                        // only log if there is some data to clear
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        // commit writes synchronously, so the preferences are already empty when
                        // the constructor returns.
                        synchronized(this) { preferences.edit().clear().commit() }
                    }
                }
            } catch (e: IOException) {
                // A failure to create the marker is only logged at debug level and leaves the
                // preferences untouched; the next construction tries again because the file still
                // does not exist.
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    public constructor()

    override fun a() {
        m3.a(delegate as m3, true)
    }

    override fun setParameters(params: Bundle) {
        (delegate as MediaCodec).setParameters(params)
    }

    /**
     * Builds a Uri to ParcelFileDescriptor loader from the factory and pairs it with the delegate
     * Resources, so resource requests are resolved through that loader.
     */
    override fun createResourceLoader(factory: MultiLoaderFactory): DataLoader {
        val resourceUriLoader = factory.build(Uri::class.java, ParcelFileDescriptor::class.java)
        return ResourceDataLoader(delegate as Resources, resourceUriLoader)
    }

    override fun onActionClicked(station: Station) {
        val viewModel = (delegate as SearchResultsFullFragment).viewModel
        // A sync is requested only when toggleFavorite returns true; a false result triggers
        // nothing further.
        if (viewModel.favorites.toggleFavorite(station)) {
            BeldaNexApplication.instance.syncManager.requestSync()
        }
    }

    override fun onAdClicked() {
        val nativeAd = delegate as com.criteo.publisher.advancednative.a_2
        // The listener is fetched on every click, and the event is dispatched only when one is
        // present. Clicks pass 2 to the event, while impressions pass 1.
        val dispatcher = nativeAd.d
        val listener = nativeAd.c.get() as CriteoNativeAdListener?
        if (listener != null) {
            val event = com.criteo.publisher.advancednative.d_2(listener, 2)
            dispatcher.a.a(event)
        }
    }

    override fun logAppOpenEvent(params: Bundle?) {
        (delegate as AnalyticsConnector).logEvent("clx", "_ae", params)
    }

    override fun onReset() {
    }

    override fun onFailure(e: Throwable) {
        (delegate as CancellableCallFuture).setException(e)
    }

    /**
     * isSuccessful is true for HTTP codes 200 to 299. Such a response completes the future with
     * its body, which may be null; any other code fails the future with an HttpException carrying
     * the response. Network failures arrive through onFailure instead.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val isSuccessful: Boolean = response.isSuccessful
        val callback = delegate as CancellableCallFuture
        if (isSuccessful) {
            callback.set(response.body())
        } else {
            callback.setException(HttpException(response))
        }
    }

    /**
     * Peeks over every consecutive ID3 tag at the current peek position, decodes only the first
     * and returns it, or null when no tag is found. The read position never moves; on return, the
     * peek position sits just past all tags. For two tags with sizes 100 and 50, totalMetadataSize
     * ends at 110 + 60 = 170.
     */
    @Throws(IOException::class)
    fun readId3Metadata(input: DefaultExtractorInput, framePredicate: FramePredicate): Metadata? {
        val id3Buffer = delegate as ParsableByteArray
        var totalMetadataSize = 0
        var metadata: Metadata? = null
        while (true) {
            try {
                // A stream shorter than one 10-byte header ends the scan without an error.
                input.peekFully(id3Buffer.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            id3Buffer.setPosition(0)
            val id = id3Buffer.readUnsignedInt24()
            // "ID3" tag identifier
            if (id != 4801587) {
                break
            }
            // The version and flag bytes are skipped before the synchsafe size, which counts the
            // tag body without its 10-byte header.
            id3Buffer.skipBytes(3)
            val id3Size = id3Buffer.readSynchSafeInt()
            val id3SizeWithHeader = id3Size + 10
            // Only the first tag is copied, header included, and decoded. Later tags are stepped
            // over by advancing the peek position, so their bytes are never copied into memory.
            if (metadata == null) {
                val id3Data = ByteArray(id3SizeWithHeader)
                System.arraycopy(id3Buffer.data, 0, id3Data, 0, 10)
                input.peekFully(id3Data, 10, id3Size, false)
                metadata = Id3Decoder(framePredicate).decode(id3Data, id3SizeWithHeader)
            } else {
                input.advancePeekPosition(id3Size, false)
            }
            totalMetadataSize += id3SizeWithHeader
        }
        // Resetting returns the peek position to the read position; the advance then leaves it at
        // the first byte after the tags, ready for the caller's next peek.
        input.resetPeekPosition()
        input.advancePeekPosition(totalMetadataSize, false)
        return metadata
    }

    override fun add(obj: Any?) {
        (delegate as LinkedList<Any?>).add(obj)
    }

    override fun getConsentString(): String {
        // Returns an empty string when no TC string is stored.
        val tcString = (delegate as PreferenceStore).getString("IABTCF_TCString", "")
        return tcString
    }

    override fun getGdprApplies(): String {
        val store = delegate as PreferenceStore
        // A value stored under another type throws ClassCastException; it is reported and then
        // treated like a missing value.
        val gdprApplies = try {
            store.preferences.getInt("IABTCF_gdprApplies", -1)
        } catch (e: ClassCastException) {
            ErrorReporter.report(IllegalStateException("Expect an int type when reading IABTCF_gdprApplies", e))
            -1
        }

        // -1 marks an absent value and gives an empty string, while a stored 1 becomes the string
        // "1".
        return if (gdprApplies != -1)
            gdprApplies.toString()
        else
            ""
    }

    override fun peek(): Any? {
        return (delegate as LinkedList<Any?>).peek()
    }

    override fun onClose() {
    }

    override fun remove() {
        (delegate as LinkedList<Any?>).remove()
    }

    override fun shutdown() {
    }

    /**
     * The lock keeps concurrent releases from corrupting the ArrayDeque, which is not thread-safe.
     * The references are dropped before pooling so that an idle parser holds no frame data.
     */
    @Synchronized
    fun releaseBuffer(parser: GifParser) {
        // clear the parser and add it back to the queue
        parser.rawData = null
        parser.header = null
        (delegate as ArrayDeque<Any?>).offer(parser)
    }

    /**
     * Sends the response code and extras to activity.d when it is non-null, and logs when the
     * result is not RESULT_OK or the response code is non-zero. The activity is finished in every
     * case.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activity = delegate as ProxyBillingActivityV2
        val resultData = result.data
        val responseCode = zzb.zze(resultData, "ProxyBillingActivityV2").responseCode
        val resultReceiver = activity.d
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, resultData?.extras)
        }
        val resultCode = result.resultCode
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            zzb.zzk("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode $resultCode and billing's responseCode: $responseCode")
        }
        activity.finish()
    }

    override fun size(): Int {
        return (delegate as LinkedList<Any?>).size
    }

    override fun start() {
    }

    /**
     * Shares this instance's lock with getOrCreateStats and flushAccumulatedEvents, so a count
     * never sees a half-added state. The result sums all states; for example, counts of 3 and 4
     * give 7.
     */
    @Synchronized
    fun getEventCount(): Int {
        var totalEvents = 0
        for (value in (delegate as HashMap<Any?, Any?>).values) {
            val state = value as SessionEventsState
            // Each state is locked while counting. States CrashShieldHandler marks as crashing
            // count as 0, and a Throwable while reading goes to CrashShieldHandler and counts as 0.
            totalEvents += synchronized(state) {
                if (CrashShieldHandler.isObjectCrashing(state)) {
                    0
                } else {
                    try {
                        state.accumulatedEventCount
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, state)
                        0
                    }
                }
            }
        }
        return totalEvents
    }

    override fun onLoadStarted(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
    }

    override fun onLoadCompleted(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long) {
    }

    /**
     * Every error returns DONT_RETRY whatever errorCount is, so the loader gives up on the first
     * failure.
     */
    override fun onLoadError(
        loadable: Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): LoadErrorAction {
        val period = delegate as SamplePeriod
        if (!period.prepared) {
            period.listener!!
        }
        return Loader.DONT_RETRY
    }

    override fun flush() {
    }

    /**
     * Returns the short at absolute index pos when remaining() minus pos is at least 2, otherwise
     * -1. With 10 bytes remaining, pos 8 reads a value and pos 9 gives -1.
     */
    public fun readShortAt(pos: Int): Short {
        val avail = (delegate as ByteBuffer)
        return if (avail.remaining() - pos >= 2) {
            avail.getShort(pos)
        } else {
            -0x01
        }
    }

    override fun getVersion(): Int {
        return 2
    }

    override fun onInitSuccess() {
        (delegate as InitializationCompleteCallback).onInitializationSucceeded()
    }

    /**
     * The interface passes flags before the timestamp, while MediaCodec takes the timestamp first,
     * so the arguments are reordered here. The offset is always 0.
     */
    override fun queueInputBuffer2(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (delegate as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Wraps the message in an SDK error with code 105, passes only its message text to the
     * callback, and logs the whole error as a warning.
     */
    override fun onInitFail(message: String?) {
        val sdkError = MintegralConstants.createSdkError(105, message)
        val error = sdkError.message
        (delegate as InitializationCompleteCallback).onInitializationFailed(error)
        Log.w(MintegralMediationAdapter.TAG, sdkError.toString())
    }

    override fun onAdImpression() {
        val nativeAd = delegate as com.criteo.publisher.advancednative.a_2
        val dispatcher = nativeAd.d
        val listener = nativeAd.c.get() as CriteoNativeAdListener?
        if (listener != null) {
            val event = com.criteo.publisher.advancednative.d_2(listener, 1)
            dispatcher.a.a(event)
        }
    }

    /**
     * Checks the name and value before adding them, and keeps any existing entries with the same
     * name, so a header can hold several values.
     */
    fun appendHeader(header: String, value: String) {
        HeaderChecks.checkName(header)
        HeaderChecks.checkValue(value, header)
        addHeaderPair(header, value)
    }

    /**
     * Removes every entry whose name matches case-insensitively, then appends one new pair, so the
     * header ends up with exactly one value, placed last.
     */
    fun replaceHeader(header: String, value: String) {
        HeaderChecks.checkName(header)
        HeaderChecks.checkValue(value, header)
        removeHeader(header)
        addHeaderPair(header, value)
    }

    /**
     * Names sit at even indexes, each followed by its value. After a pair is removed, i is stepped
     * back by 2 so the pair that slid into index i is checked too. For example, removing "a" from
     * [A, 1, a, 2] empties the list.
     */
    fun removeHeader(header: String) {
        val namesAndValues = delegate as ArrayList<String>
        var i = 0
        while (i < namesAndValues.size) {
            if (header.equals(namesAndValues[i], ignoreCase = true)) {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    /**
     * Only the value is trimmed; the name is stored as given. Each call adds two entries, so the
     * list length stays even.
     */
    fun addHeaderPair(header: String, value: String) {
        val namesAndValues = delegate as ArrayList<String>
        namesAndValues.add(header)
        namesAndValues.add(value.trim())
    }

    /**
     * The colon search starts at index 1 so that a leading colon stays part of the name:
     * ":path:/x" gives name ":path" and value "/x". A line whose only colon is at index 0, such as
     * ":x", gets an empty name and value "x". A line with no colon is stored whole as the value
     * with an empty name.
     */
    fun addHeaderLine(headerLine: String) {
        val index = headerLine.indexOf(':', 1)
        if (index != -1) {
            addHeaderPair(headerLine.substring(0, index), headerLine.substring(index + 1))
        } else if (headerLine[0] == ':') {
            addHeaderPair("", headerLine.substring(1)) // Empty header name.
        } else {
            addHeaderPair("", headerLine) // No header name.
        }
    }

    /**
     * Scans from the last pair backwards, so when a name repeats, the most recently added value
     * wins. Returns null when the name is absent.
     */
    fun findHeaderValue(header: String): String? {
        val namesAndValues = delegate as ArrayList<String>
        for (i in namesAndValues.size - 2 downTo 0 step 2) {
            if (header.equals(namesAndValues[i], ignoreCase = true)) return namesAndValues[i + 1]
        }
        return null
    }

    /**
     * toTypedArray copies the list, so later header edits do not change the array handed to
     * Headers.
     */
    fun buildHeaders(): Headers {
        val namesAndValues = (delegate as ArrayList<String>).toTypedArray()
        return Headers(namesAndValues)
    }

    /**
     * Moves persisted events into the per-app session states. Pairs for which getOrCreateStats
     * returns null are skipped, so their events are not added anywhere.
     */
    @Synchronized
    fun flushAccumulatedEvents(eventsByApp: PersistedEvents) {
        var entries: Set<Map.Entry<AccessTokenAppIdPair, List<AppEvent>>>? = null
        // The entry set is read only when the events object is not marked as crashing; a Throwable
        // while reading goes to CrashShieldHandler.
        if (!CrashShieldHandler.isObjectCrashing(eventsByApp)) {
            try {
                entries = eventsByApp.entrySet()
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, eventsByApp)
            }
        }
        for ((key, events) in entries!!) {
            val state = getOrCreateStats(key)
            if (state != null) {
                for (event in events) {
                    state.addEvent(event)
                }
            }
        }
    }

    /**
     * Returns the stored state for the pair, or creates one. Creation needs attribution
     * identifiers; without them, null is returned and nothing is stored.
     */
    @Synchronized
    fun getOrCreateStats(accessTokenAppId: AccessTokenAppIdPair): SessionEventsState? {
        val states = delegate as HashMap<Any?, Any?>
        var state = states[accessTokenAppId] as SessionEventsState?
        if (state == null) {
            val applicationContext = FacebookSdk.getApplicationContext()
            val identifiers = AttributionIdentifiers.getAttributionIdentifiers(applicationContext)
            if (identifiers != null) {
                state = SessionEventsState(identifiers, AppEventsLogger.getAnonymousAppDeviceGUID(applicationContext))
            }
        }
        if (state == null) {
            return null
        }
        // Writing back stores a newly created state; for an existing one, the entry is simply
        // replaced by itself.
        states[accessTokenAppId] = state
        return state
    }

    /**
     * Removes the first weak reference pointing to this exact activity. The loop stops right
     * after, because removing from the list mid-iteration would make the next iterator step fail.
     * The listener is detached from the window even when no reference matched.
     */
    fun removeActivity(activity: Activity) {
        val tracker = delegate as FrameMetricsTracker
        val activities = tracker.activities
        val iterator = activities.iterator()
        while (iterator.hasNext()) {
            val reference = iterator.next() as WeakReference<*>
            if (reference.get() === activity) {
                activities.remove(reference)
                break
            }
        }
        activity.window.removeOnFrameMetricsAvailableListener(tracker.listener)
    }

    /**
     * Converts the delegate Trace into a TraceMetric with its name, start time, duration, counters
     * and custom attributes. Each subtrace is wrapped in a new adapter and converted the same way,
     * so nested traces become nested metrics.
     */
    fun buildTraceMetric(): TraceMetric {
        val builder = TraceMetric.newBuilder()
        builder.setName((delegate as Trace).f)
        builder.setClientStartTimeUs((delegate as Trace).m.b)
        val trace = delegate as Trace
        builder.setDurationUs(trace.m.d(trace.n))
        for (counter in (delegate as Trace).g.values) {
            builder.putCounter(counter.c.get(), counter.b)
        }
        val subtraces = (delegate as Trace).j
        if (!subtraces.isEmpty()) {
            for (subtrace in subtraces) {
                builder.addSubtrace(MultiRoleAdapter(subtrace).buildTraceMetric())
            }
        }
        builder.putAllCustomAttributes((delegate as Trace).attributes)
        val sessionsTrace = delegate as Trace
        // The session list is locked while null entries are filtered out, and the copy is wrapped
        // read-only so it can be used after the lock is released. Sessions are added only when the
        // conversion returns non-null.
        val sessions = synchronized(sessionsTrace.i) {
            val validSessions = ArrayList<PerfSession>()
            for (session in sessionsTrace.i) {
                if (session != null) {
                    validSessions.add(session)
                }
            }
            Collections.unmodifiableList(validSessions)
        }
        val sessionProtos = PerfSession.d(sessions)
        if (sessionProtos != null) {
            builder.addAllPerfSessions(Arrays.asList(*sessionProtos))
        }
        return builder.build()
    }

    /**
     * The click is recorded on an IO coroutine in GlobalScope, so the recording outlives the
     * fragment. The navigation event is posted at once, without waiting for the recording.
     */
    override fun onItemAtPosition(index: Int, station: Station) {
        val viewModel = (delegate as SearchResultsFullFragment).viewModel
        GlobalScope.launch(Dispatchers.IO) { RecordSearchClickCoroutine(viewModel, index, station).invoke() }
        val event = OpenStationEvent(station)
        viewModel.navigationEvents.post(event)
    }

    /**
     * Wraps the configured callback in a FilteringOpenHelperCallback given the fixed table names
     * below, and hands a copied configuration to the delegate SupportFactory.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val tableNames = setOf(
            "file",
            "countries",
            "start",
            "store",
            "exceptions",
            "radio",
            "sequence",
            "suppress",
            "equalizer",
            "traffic",
            "circuit",
            "home_screen",
            "settings",
            "dub",
            "navigation"
        )
        val callback = configuration.callback
        val wrappedCallback = FilteringOpenHelperCallback(tableNames, callback)
        val noBackupFlag = configuration.useNoBackupDirectory
        // A no-backup database needs a file name, so a null or empty name is rejected before any
        // helper is created.
        if (noBackupFlag && configuration.name.isNullOrEmpty()) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        // The copy keeps every setting but swaps in the wrapped callback.
        val newConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(
            context = configuration.context,
            name = configuration.name,
            callback = wrappedCallback,
            useNoBackupDirectory = noBackupFlag,
            allowDataLossOnRecovery = configuration.allowDataLossOnRecovery
        )
        return (delegate as SupportFactory).create(newConfig)
    }

    override fun queueSecureInputBuffer2(index: Int, info: SampleCryptoInfo, presentationTimeUs: Long, flags: Int) {
        // Only the framework CryptoInfo from info is handed to the codec, with offset 0.
        val cryptoInfo = info.frameworkCryptoInfo
        (delegate as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags)
    }

    override fun convert(value: ResponseBody): Optional<Any> {
        val converted = (delegate as Converter<ResponseBody, *>).convert(value)
        // Optional.ofNullable turns a null conversion result into an empty Optional instead of
        // failing.
        return Optional.ofNullable(converted)
    }

    fun onBillingSetupFinished(billingResult: BillingResult) {
        // Response code 0 is the billing library's OK. Only then is the inventory queried, on the
        // default dispatcher in the manager's scope, and nothing runs if that scope is null. Any
        // other code is logged with its debug message.
        when (val responseCode = billingResult.responseCode) {
            0 -> {
                Logger.tree.debug("Billing setup SUCCESS. Querying inventory...")
                val billingManager = delegate as BillingManager
                billingManager.scope?.launch(Dispatchers.Default) {
                    QueryInventoryCoroutine(billingManager).invoke()
                }
            }
            else -> Logger.tree.error("Billing setup FAILED (responseCode=$responseCode): ${billingResult.debugMessage}")
        }
    }

    companion object {
        // Shared instance whose delegate is the Fyber logger.
        @JvmField
        val shared = MultiRoleAdapter()

        /**
         * d and w forward to the shared delegate and do nothing while it is null. That is the
         * state until something assigns it, because shared is built with the empty constructor.
         */
        @JvmStatic
        fun d(message: String, vararg args: Any?) {
            val logger = shared.delegate as j_2?
            if (logger != null) {
                logger.d(message, *args)
            }
        }

        @JvmStatic
        fun w(message: String, vararg args: Any?) {
            val logger = shared.delegate as j_2?
            if (logger != null) {
                logger.w(message, *args)
            }
        }
    }
}
