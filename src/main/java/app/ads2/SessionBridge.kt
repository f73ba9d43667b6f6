/*
 * Acts as one adapter whose behaviour depends on which constructor built it: the untyped fields
 * primary and secondary hold the collaborators that each role casts them to, so a method only
 * works on an instance built for its role and otherwise fails with ClassCastException. As a
 * media-source and DRM listener it maps a child source's window index and period id into the
 * composite's space through resolveWindowPair, then posts a task to the composite's event handler.
 * Other roles turn Cast session changes into connection states on an emitter, relay single
 * results, cache serializers per class, keep ordered decoder registries, answer subtitle queries
 * over parallel time and cue lists, and route HTTP results to a REST callback. It also creates
 * closed-caption tracks, which must exist before caption payloads are consumed into them, and
 * provides AES helpers, a stored device id, and network and audio-focus checks.
 */
package app.ads2

import androidx.media3.common.MimeTypes
import androidx.media3.common.util.HandlerWrapper

import async.AsyncBuilders
import async.Awaitable
import async.DeferredValue

import rest.Errors
import rest.RestCall
import rest.RestCallback
import rest.RestResponse

import source.CompositeSource
import source.ConcatenatedTimeline
import source.DrmAcquiredTask
import source.DrmEventTask
import source.FormatEventTask
import source.LoadErrorTask
import source.LoadEventTask
import source.MediaSourceHolder

import mpegts.TrackIdGenerator

import serialcache.CacheEntry
import serialcache.SerializerCache

import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import androidx.media3.exoplayer.source.MediaSourceEventListener

import http.CloseableSource
import http.HttpCall
import http.HttpCallback

import android.app.job.JobScheduler
import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.util.Pair

import androidx.media3.common.Format
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.tappx.images.L5_2

import java.io.IOException
import java.lang.reflect.Constructor
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import analytics.AnalyticsListener
import app.diagnostics2.PermissionChecker
import app.dialog.TaskRunnable
import app.radio.LogTree
import app.radio.StationUpdater
import audiofocus.AudioFocus
import audiofocus.FocusRequest
import breadcrumbs.EventReceiver
import bytes.Buffer
import bytes.ByteSequence
import captions.CaptionUtil
import castbridge.CastController
import castbridge.ConnectionState
import charsets.DefaultCharsets
import collections.ListUtils
import disposablerefs.DisposableRefs
import io.reactivex.disposables.Disposable
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import extractor.CaptionConsumer
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import functions.Mapper
import functions.Producer
import hooks.Hook
import installation.Preferences
import installation.RandomStrings
import installation.SdkLogger
import interstitial.InterstitialManager
import interstitial.RequestInfo
import json.Utf8Writer
import lambdas.BridgeFunction
import androidx.media3.exoplayer.source.MediaLoadData
import playerutil.ByteReader
import androidx.media3.common.util.Assertions
import playerutil.PlayerUtil
import randomness.RangeRandom
import ranges.IntSpan
import reflection.ClassRef
import reflection.PropertyRef
import rng.RandomSource
import rx.Emitter
import io.reactivex.SingleObserver
import rxcreate.CreateEmitter
import serial.Serializer
import androidx.media3.extractor.text.Subtitle
import tracks.TrackHolder
import tracks.TracksEndedTask

class SessionBridge : HttpCallback, MediaSourceEventListener, DrmSessionEventListener, SessionManagerListener<CastSession>,
    Subtitle, SingleObserver<Any?>, AnalyticsListener, SerializerCache, ExtractorOutput, Hook, L5_2 {

    /**
     * First role-dependent collaborator; each method casts it to the type its role expects.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second role-dependent collaborator; in setValueIfChanged it is the stored value itself
     * rather than a collaborator.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Assigns crosswise: the first argument goes to secondary and the second to primary.
     */
    constructor(o: Any?, o1: Any?) {
        secondary = o
        primary = o1
    }

    /**
     * Keeps the arguments in order, first to primary, unlike the two-argument overload; the
     * Boolean only selects this overload, as the factory of does.
     */
    constructor(z: Boolean, o: Any?, o1: Any?) {
        primary = o
        secondary = o1
    }

    /**
     * Code 23 keeps the audio service's AudioManager in primary for abandonAudioFocus; any other
     * code keeps the context and a lazy value built from BridgeFunction, which getJobScheduler
     * casts to JobScheduler.
     */
    constructor(context: Context, i: Int) {
        when (i) {
            23 -> primary = context.getSystemService("audio") as AudioManager?
            else -> {
                primary = context
                val function = BridgeFunction(this, 13)
                secondary = lazy(function)
            }
        }
    }

    /**
     * Code 16 sets two empty lists, code 22 the ordered key list and key-to-entries map used by
     * getListForKey and getResourceClasses, and any other code two atomic counters starting at
     * zero.
     */
    constructor(i: Int) {
        when (i) {
            16 -> {
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
            }
            22 -> {
                primary = ArrayList<Any?>()
                secondary = HashMap<Any?, Any?>()
            }
            else -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }
        }
    }

    /**
     * Sizes the output array to the caption format list. Code 24 uses the legacy TrackOutput type
     * that consumeLegacy and createTracksLegacy cast to, and any other code the media3 type used
     * by consume and createTracks. Entries stay null until a createTracks variant fills them.
     */
    constructor(list: List<*>, i: Int) {
        when (i) {
            24 -> {
                secondary = list
                primary = arrayOfNulls<legacyextractor.TrackOutput>(list.size)
            }
            else -> {
                secondary = list
                primary = arrayOfNulls<TrackOutput>(list.size)
            }
        }
    }

    /**
     * Serializer cache role: get calls the mapper on a miss and keeps the result in the concurrent
     * map.
     */
    constructor(mapper: Mapper) {
        primary = mapper
        secondary = ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * Extension-loader role: the flag starts false and turns true once the supplier's class proves
     * missing, after which createExtractor returns null without asking again.
     */
    constructor(loader: androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier) {
        primary = loader
        secondary = AtomicBoolean(false)
    }

    constructor()

    /**
     * Like each media and DRM callback here, drops the event when resolveWindowPair returns null
     * and otherwise posts a task carrying the remapped pair, so listeners run on the composite's
     * event handler thread, not the caller's.
     */
    override fun onDrmSessionManagerError(i: Int, y_: MediaPeriodId?, e: Exception) {
        val pair = resolveWindowPair(i, y_)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = TaskRunnable(this, pair, e, 4)
            handler.post(task)
        }
    }

    /**
     * The acquired state i1 reaches the task unchanged.
     */
    override fun onDrmSessionAcquired(i: Int, y_: MediaPeriodId?, i1: Int) {
        val pair = resolveWindowPair(i, y_)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = DrmAcquiredTask(this, pair, i1, 0)
            handler.post(task)
        }
    }

    /**
     * Seek information is ignored in this role.
     */
    override fun seekMap(seekMap: SeekMap) {}

    /**
     * Shares LoadEventTask with onLoadStarted and onLoadCanceled; only the trailing argument tells
     * the three apart.
     */
    override fun onLoadCompleted(i: Int, y_: MediaPeriodId?, q_: LoadEventInfo, g_: MediaLoadData) {
        val pair = resolveWindowPair(i, y_)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = LoadEventTask(this, pair, q_, g_, 1)
            handler.post(task)
        }
    }

    /**
     * DrmEventTask is shared by four callbacks, told apart only by the trailing argument 0 to 3.
     */
    override fun onDrmKeysRemoved(i: Int, y_: MediaPeriodId?) {
        val pair = resolveWindowPair(i, y_)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = DrmEventTask(this, pair, 2)
            handler.post(task)
        }
    }

    override fun onDrmSessionReleased(i: Int, y_: MediaPeriodId?) {
        val pair = resolveWindowPair(i, y_)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = DrmEventTask(this, pair, 3)
            handler.post(task)
        }
    }

    /**
     * Asks the supplier for the extension's constructor on every call until a
     * ClassNotFoundException marks the extension absent. The check and the lookup run under the
     * flag's lock, so two threads cannot both race past a flag being set; os are passed to the
     * constructor as they are.
     */
    fun createExtractor(vararg os: Any?): Extractor? {
        val cachedExtractorFlag = (secondary as AtomicBoolean)
        val concreteClass: Constructor<*>?
        synchronized(cachedExtractorFlag) {
            if ((secondary as AtomicBoolean).get()) {
                concreteClass = null
            } else {
                try {
                    concreteClass = (primary as androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier).getConstructor()
                } catch (e: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                    return null
                } catch (e2: Exception) {
                    // Any failure other than a missing class is rethrown and leaves the flag
                    // false, so a later call tries again.
                    throw RuntimeException("Error instantiating extension", e2)
                }
            }
        }
        // Instantiation runs outside the lock; a null constructor, meaning the extension is marked
        // absent, yields null, and any reflection failure is rethrown as IllegalStateException.
        return try {
            if (concreteClass != null) concreteClass.newInstance(*os) as Extractor
            else null
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * Shares FormatEventTask with onUpstreamDiscarded, told apart by the trailing argument.
     */
    override fun onDownstreamFormatChanged(i: Int, y_r: MediaPeriodId?, g_: MediaLoadData) {
        val pair = resolveWindowPair(i, y_r)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = FormatEventTask(this, pair, g_, 1)
            handler.post(task)
        }
    }

    override fun onDrmKeysLoaded(i: Int, y_: MediaPeriodId?) {
        val pair = resolveWindowPair(i, y_)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = DrmEventTask(this, pair, 0)
            handler.post(task)
        }
    }

    override fun onUpstreamDiscarded(i: Int, y_: MediaPeriodId?, g_: MediaLoadData) {
        val pair = resolveWindowPair(i, y_)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = FormatEventTask(this, pair, g_, 0)
            handler.post(task)
        }
    }

    override fun onLoadStarted(i: Int, y_: MediaPeriodId?, q_: LoadEventInfo, g_: MediaLoadData) {
        val pair = resolveWindowPair(i, y_)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = LoadEventTask(this, pair, q_, g_, 0)
            handler.post(task)
        }
    }

    override fun onDrmKeysRestored(i: Int, y_: MediaPeriodId?) {
        val pair = resolveWindowPair(i, y_)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = DrmEventTask(this, pair, 1)
            handler.post(task)
        }
    }

    override fun onLoadCanceled(i: Int, y_: MediaPeriodId?, q_: LoadEventInfo, g_: MediaLoadData) {
        val pair = resolveWindowPair(i, y_)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = LoadEventTask(this, pair, q_, g_, 2)
            handler.post(task)
        }
    }

    override fun onSubscribe(f9: Disposable) {
        // Hands the subscription to DisposableRefs.setOnce together with the AtomicReference held
        // in primary.
        DisposableRefs.setOnce(primary as AtomicReference<*>, f9)
    }

    override fun onSessionResumed(session: CastSession, z: Boolean) {
        // The Cast callbacks log and push a ConnectionState into the emitter in primary: starting
        // and resuming give CONNECTING, started and resumed CONNECTED, ending DISCONNECTING, and
        // start failure, end and resume failure NOT_CONNECTED.
        StationUpdater.logger.debug("onSessionResumed() wasSuspended=%s", z)
        ((primary as Emitter) as CreateEmitter).onNext(ConnectionState.CONNECTED)
    }

    override fun onSessionStarting(session: CastSession) {
        StationUpdater.logger.debug("onSessionStarting()")
        ((primary as Emitter) as CreateEmitter).onNext(ConnectionState.CONNECTING)
    }

    override fun onSessionStarted(session: CastSession, str: String) {
        StationUpdater.logger.debug("onSessionStarted()")
        ((primary as Emitter) as CreateEmitter).onNext(ConnectionState.CONNECTED)
    }

    override fun onSessionStartFailed(session: CastSession, i: Int) {
        StationUpdater.logger.debug("onSessionFailed() %s", CastStatusCodes.getStatusCodeString(i))
        ((primary as Emitter) as CreateEmitter).onNext(ConnectionState.NOT_CONNECTED)
    }

    override fun onSessionEnding(session: CastSession) {
        StationUpdater.logger.debug("onSessionEnding()")
        ((primary as Emitter) as CreateEmitter).onNext(ConnectionState.DISCONNECTING)
    }

    override fun onSessionEnded(session: CastSession, i: Int) {
        StationUpdater.logger.debug("onSessionEnded() %s", CastStatusCodes.getStatusCodeString(i))
        ((primary as Emitter) as CreateEmitter).onNext(ConnectionState.NOT_CONNECTED)
    }

    override fun onSessionResuming(session: CastSession, str: String) {
        StationUpdater.logger.debug("onSessionResuming()")
        ((primary as Emitter) as CreateEmitter).onNext(ConnectionState.CONNECTING)
    }

    override fun onSessionSuspended(session: CastSession, i: Int) {
        // Only logs; no state is emitted, so observers keep the last one. Codes 2251 and 2256 get
        // the names written here, and any other code goes through CastStatusCodes.
        val logger: LogTree = StationUpdater.logger
        logger.debug("onSessionSuspended() received code => %s", i)
        logger.debug(
            "onSessionSuspended() %s",
            if (i != 2251) {
                if (i != 2256) CastStatusCodes.getStatusCodeString(i) else "CAUSE_NETWORK_LOST"
            } else {
                "CAUSE_SERVICE_DISCONNECTED"
            }
        )
    }

    override fun onSessionResumeFailed(session: CastSession, i: Int) {
        StationUpdater.logger.debug("onSessionResumeFailed() %s", CastStatusCodes.getStatusCodeString(i))
        ((primary as Emitter) as CreateEmitter).onNext(ConnectionState.NOT_CONNECTED)
        // After NOT_CONNECTED is emitted, the controller's flag decides whether the current
        // session is also ended, with true asking it to stop casting.
        val controller = secondary as CastController
        if (controller.endOnResumeFailure) {
            controller.castContext.sessionManager.endCurrentSession(true)
        }
    }

    override fun onSuccess(obj: Any?) {
        (secondary as SingleObserver<Any?>)
            .onSuccess(obj)
    }

    override fun onError(th: Throwable) {
        (secondary as SingleObserver<Any?>)
            .onError(th)
    }

    /**
     * Registers str in the ordered key list on first use and returns its entry list, creating an
     * empty one when missing. The list returned is the one stored in the map, so entries added to
     * it are seen by getResourceClasses. Both methods lock on this.
     */
    fun getListForKey(str: String): MutableList<DecoderEntryList> {
        synchronized(this) {
            if (!(primary as ArrayList<*>).contains(str)) {
                (primary as ArrayList<String>).add(str)
            }
            var list = (secondary as HashMap<String, MutableList<DecoderEntryList>>)[str]
            if (list == null) {
                list = ArrayList()
                (secondary as HashMap<String, MutableList<DecoderEntryList>>)[str] = list
            }
            return list
        }
    }

    /**
     * Walks keys in registration order and collects each entry's resourceClass once when cls is
     * its dataClass or a subtype and the resourceClass is cls2 or a subtype. Example: cls
     * ArrayList, cls2 Object and an entry with dataClass List and resourceClass String add String
     * once, however many keys hold such an entry.
     */
    fun getResourceClasses(cls: Class<*>, cls2: Class<*>): ArrayList<Class<*>> {
        synchronized(this) {
            val arrayList = ArrayList<Class<*>>()
            for (currentKey in primary as ArrayList<String?>) {
                val list = (secondary as HashMap<String?, List<DecoderEntryList>>)[currentKey]
                if (list != null) {
                    for (current in list) {
                        if (current.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(current.resourceClass) &&
                            !arrayList.contains(current.resourceClass)
                        ) {
                            arrayList.add(current.resourceClass)
                        }
                    }
                }
            }
            return arrayList
        }
    }

    fun getJobScheduler(): JobScheduler {
        // Reading value runs the lazy initializer on first access only; its result must be a
        // JobScheduler or the cast fails.
        return (secondary as Lazy<*>).value as JobScheduler
    }

    /** Returns a random id in 0..Int.MAX_VALUE that is not yet contained in [list]. */
    suspend fun pickUnusedId(list: ArrayList<Int>): Any? {
        val range = IntSpan(0, Int.MAX_VALUE, 1)
        val candidate = RangeRandom.nextIn(range, RandomSource.shared)
        if (list.isEmpty() || !list.contains(candidate)) {
            return candidate
        }
        // The first draw is returned directly when it is free; only a collision starts the retry
        // loop inside AsyncBuilders.scope, which completes the deferred that this call then
        // awaits.
        val deferred: DeferredValue = AsyncBuilders.completableDeferred()
        AsyncBuilders.scope {
            var next = RangeRandom.nextIn(range, RandomSource.shared)
            while (list.contains(next)) {
                next = RangeRandom.nextIn(range, RandomSource.shared)
            }
            deferred.complete(next)
        }
        val awaitable: Awaitable = deferred
        return awaitable.await()
    }

    /**
     * Notifies the producer only when value differs from the current one by equals, so storing the
     * same value twice notifies once.
     */
    fun setValueIfChanged(o: Any?, owner: PropertyRef, value: Any?) {
        if (secondary != value) {
            secondary = value
            (primary as Producer)
                .invoke()
        }
    }

    /**
     * Maps a child event into the composite: the period id is kept only if its
     * windowSequenceNumber matches one of the holder's active ids, and is then copied with its
     * period uid wrapped in a pair with the holder's uid. No match returns null, which makes the
     * callers drop the event.
     */
    fun resolveWindowPair(i: Int, y_r: MediaPeriodId?): Pair<Int, MediaPeriodId?>? {
        val b0Ref = (primary as MediaSourceHolder)
        var b2: MediaPeriodId? = null
        if (y_r != null) {
            for (i3 in 0 until b0Ref.activeMediaPeriodIds.size) {
                val mediaItem = b0Ref.activeMediaPeriodIds[i3] as MediaPeriodId
                if (mediaItem.windowSequenceNumber == y_r.windowSequenceNumber) {
                    val b0 = b0Ref.uid
                    val defaultIndex = ConcatenatedTimeline.defaultIndex
                    b2 = y_r.copyWithPeriodUid(Pair.create(b0, y_r.periodUid))
                    break
                }
            }
            if (b2 == null) {
                return null
            }
        }
        // Example: child window 2 with firstWindowIndexInChild 5 gives 7; a null period id skips
        // the active-id check and passes through as null.
        return Pair.create(i + b0Ref.firstWindowIndexInChild, b2)
    }

    /**
     * Looks up a cached serializer by the class's Java class and, on a miss, asks the mapper in
     * primary for one.
     */
    override fun get(c_cVar: ClassRef): Serializer? {
        val serializerCache = (secondary as ConcurrentHashMap<Any, Any>)
        val javaClass = (c_cVar as kotlin.jvm.internal.ClassBasedDeclarationContainer).jClass
        var currentEntry = serializerCache[javaClass]
        if (currentEntry == null) {
            currentEntry = CacheEntry((primary as Mapper).invoke(c_cVar) as Serializer?)
            // If two threads miss together both call the mapper, but putIfAbsent keeps the first
            // entry and both return its serializer. A null serializer is cached inside an entry
            // too, so the mapper is not asked again for that class.
            val previousEntry = serializerCache.putIfAbsent(javaClass, currentEntry)
            if (previousEntry != null) {
                currentEntry = previousEntry
            }
        }
        return (currentEntry as CacheEntry).serializer
    }

    fun markInterstitialFailed() {
        val interstitialManager = primary as InterstitialManager
        val adEntry = secondary as RequestInfo

        // Acts only while the manager has a host and the entry is in state 2; it moves the entry
        // to state 4, drops its ad and lets the manager recover, all under the manager's lock.
        synchronized(interstitialManager) {
            if (interstitialManager.host != null && adEntry.state == 2) {
                StationUpdater.logger.debug("Interstitial for \"" + adEntry.placementId + "\" failed (attempts=" + adEntry.attempts + ")")
                adEntry.state = 4
                adEntry.ad = null
                InterstitialManager.recoverFromFailure(interstitialManager, adEntry)

                // Fall back to the next pending entry.
                val currentPreloadCount = interstitialManager.preloadCount
                // With a preload count of 1 the method stops after recovery and reports nothing.
                // Otherwise it loads the next pending entry, with the same preload count, only
                // when fallback is on and the failed entry heads the queue; every other case,
                // including no pending entry, calls onFailed.
                if (currentPreloadCount != 1) {
                    if (interstitialManager.fallbackEnabled && adEntry == ListUtils.firstOrNull(interstitialManager.queue) as RequestInfo?) {
                        val fallbackAdEntry = interstitialManager.nextPending()
                        if (fallbackAdEntry != null) {
                            InterstitialManager.load(interstitialManager, fallbackAdEntry, currentPreloadCount)
                        } else {
                            interstitialManager.callbacks.onFailed()
                        }
                    } else {
                        interstitialManager.callbacks.onFailed()
                    }
                }
            }
        }
    }

    override fun onLoadError(
        i: Int,
        y_: MediaPeriodId?,
        q_: LoadEventInfo,
        g_: MediaLoadData,
        e: IOException,
        z: Boolean
    ) {
        // Forwards the IOException and the flag z unchanged to the task.
        val pair = resolveWindowPair(i, y_)
        if (pair != null) {
            val handler = (secondary as CompositeSource).eventHandler as HandlerWrapper
            val task = LoadErrorTask(this, pair, q_, g_, e, z, 0)
            handler.post(task)
        }
    }

    override fun onFailure(i_: HttpCall, e: IOException) {
        // Exceptions from the callback never leave this method: throwIfFatal rethrows the ones it
        // deems fatal and the rest are only printed.
        try {
            (primary as RestCallback).onFailure(e)
        } catch (throwable: Throwable) {
            Errors.throwIfFatal(throwable)
            throwable.printStackTrace()
        }
    }

    override fun onResponse(i_: HttpCall, n_: CloseableSource) {
        val callback = primary as RestCallback
        val restCall = secondary as RestCall
        val response: RestResponse

        // Parsing runs first; a parse failure is routed to onFailure and returns, so onResponse
        // only ever receives a parsed response. Callback exceptions are treated as in onFailure.
        try {
            response = restCall.parseResponse(n_)
        } catch (t: Throwable) {
            Errors.throwIfFatal(t)
            try {
                callback.onFailure(t)
            } catch (t2: Throwable) {
                Errors.throwIfFatal(t2)
                t2.printStackTrace()
            }
            return
        }

        try {
            callback.onResponse(restCall, response)
        } catch (t: Throwable) {
            Errors.throwIfFatal(t)
            t.printStackTrace()
        }
    }

    /**
     * In this subtitle role primary is the sorted list of event times and secondary a parallel
     * list holding one cue list per time.
     */
    override fun getEventTimeCount(): Int {
        return (primary as List<*>).size
    }

    override fun getEventTime(i: Int): Long {
        // Requires 0 <= i < count; otherwise checkArgument throws IllegalArgumentException.
        Assertions.checkArgument(i >= 0)
        val times = primary as List<Long>
        Assertions.checkArgument(i < times.size)
        return times[i]
    }

    /**
     * Returns the index of the first time strictly after l, or -1. A miss turns the binary
     * search's negative result into the insertion point, and a hit steps past every equal entry.
     * Example: times 0, 10, 10, 20 give 3 for l = 10, 1 for l = 5 and -1 for l = 25.
     */
    override fun getNextEventTimeIndex(l: Long): Int {
        val j: Long = l
        val sdkInt = PlayerUtil.sdkInt
        val times = primary as List<Long>
        var i1 = Collections.binarySearch(times, j)
        if (i1 < 0) {
            i1 = i1.inv()
        } else {
            val size = times.size
            while (++i1 < size && times[i1].compareTo(j) == 0) {
            }
        }
        return if (i1 >= times.size) -1 else i1
    }

    override fun getCues(l: Long): List<Any?> {
        // A -1 from the floor search gives no cues; any other index picks the cue list at the same
        // position in secondary.
        val i = PlayerUtil.binarySearchFloor(primary as List<Long>, l, false)
        return if (i == -1) {
            Collections.emptyList()
        } else {
            (secondary as List<*>)[i] as List<Any?>
        }
    }

    override fun onMessage(i: Int, bundle: Bundle) {
        val locale = Locale.US
        val message = "Analytics listener received message. ID: " + i + ", Extras: " + bundle
        // Level 2 is Log.VERBOSE, so the message is only written when verbose logging is enabled
        // for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val string = bundle.getString("name")
        // Events without a name are dropped, and missing params become an empty Bundle.
        if (string != null) {
            var bundle2 = bundle.getBundle("params")
            if (bundle2 == null) {
                bundle2 = Bundle()
            }
            // Params whose "_o" value is "clx" go to the receiver in primary and all others to
            // secondary; a null receiver drops the event.
            val receiver = if ("clx" == bundle2.getString("_o")) primary as EventReceiver? else secondary as EventReceiver?
            receiver?.onEvent(bundle2, string)
        }
    }

    /**
     * Returns the stored id when it is non-empty; otherwise it builds currentTimeMillis, an
     * underscore and eight characters drawn from the 62 letters and digits, stores that under the
     * same key and returns it.
     */
    fun getDeviceId(): String {
        val preferences = primary as Preferences
        val s = preferences.getString("DEVICE_ID_TIME", null)
        if (s != null && s.length != 0) {
            SdkLogger.debug("InstallationInfoRepository", kotlin.jvm.internal.m.f(s, "Device id - "))
            return s
        }
        val builder = StringBuilder()
        val builder1 = builder.append(System.currentTimeMillis()).append('_')
        val charset: Charset = RandomStrings.charset
        val builder2 = StringBuilder(8)
        for (i in 0 until 8) {
            builder2.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"[RandomStrings.random.nextInt(62)])
        }
        val s1 = builder1.append(builder2.toString() as Any).toString()
        SdkLogger.debug("InstallationInfoRepository", kotlin.jvm.internal.m.f(s1, "Generate device id - "))
        preferences.putString("DEVICE_ID_TIME", s1)
        return s1
    }

    fun decryptString(s: String): String {
        // Flag 2 is Base64.NO_WRAP; the embedded blob pairs each data byte with a mask byte, so
        // its length halves into the key text.
        val bs = Base64.decode(
            "j70UUkwW+JEfWjpZJRWun8WQxLBoXVAR67p+D5zddDDJnK7qE0RlUbiJ079tWcKEqN39xeKw9Zmq+k8svN97Og==",
            2
        )
        val half = bs.size / 2
        // Even bytes hold the data, odd bytes the XOR mask.
        val evenBytes = ByteArray(half)
        val oddBytes = ByteArray(half)
        for (index in 0 until half) {
            evenBytes[index] = bs[index * 2]
            oddBytes[index] = bs[index * 2 + 1]
        }
        val keyBytes: ByteArray
        if (half == 0) {
            keyBytes = ByteArray(0)
        } else {
            keyBytes = ByteArray(half)
            for (index in 0 until half) {
                keyBytes[index] = (evenBytes[index].toInt() xor oddBytes[index % half].toInt()).toByte()
            }
        }
        val charset: Charset = DefaultCharsets.UTF_8
        val keyText = String(keyBytes, charset)
        // The XOR result is itself Base64 text whose decoding is the AES key, and s must be Base64
        // of the IV-plus-ciphertext layout that decryptAes expects; the plaintext is read as
        // UTF-8.
        val decrypted = decryptAes(Base64.decode(keyText, 2), Base64.decode(s, 2))
        return String(decrypted, charset)
    }

    /**
     * Does nothing without a stored focus request; with one, a missing AudioManager throws
     * IllegalArgumentException before abandon is called.
     */
    fun abandonAudioFocus() {
        StationUpdater.logger.debug("abandoned focus")
        val request = secondary as FocusRequest?
        if (request != null) {
            val audioManager = primary as AudioManager?
            if (audioManager == null) {
                throw IllegalArgumentException("AudioManager must not be null")
            }
            AudioFocus.abandon(audioManager, request.frameworkRequest)
        }
    }

    override fun endTracks() {
        // Posts a TracksEndedTask to the holder's handler, so the end of tracks is handled on that
        // handler's thread.
        val holder = secondary as TrackHolder
        holder.handler.post(TracksEndedTask(holder, 0))
    }

    /**
     * Returns the same output from primary whatever id and type are asked for.
     */
    override fun track(i: Int, i2: Int): TrackOutput {
        return (primary as TrackOutput)
    }

    /**
     * Returns false without the network-state permission; with it, true only when an active
     * network exists and reports connected.
     */
    fun isNetworkConnected(): Boolean {
        val checker = secondary as PermissionChecker
        if (!checker.hasNetworkStatePermission()) {
            return false
        }
        val manager = primary as ConnectivityManager?
        val activeNetworkInfo: NetworkInfo?
        if (checker.hasNetworkStatePermission() && manager != null) {
            activeNetworkInfo = manager.activeNetworkInfo
        } else {
            SdkLogger.debug("NetworkDetector", "getNetworkInfo: Manifest.permission.ACCESS_NETWORK_STATE NOT GRANTED")
            activeNetworkInfo = null
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    // 434 is the user data start code (0x1B2) and 1195456820 the GA94 identifier.
    fun consumeLegacy(l1: Long, reader: ByteReader) {
        // Needs 9 bytes for the two ints and the type byte; those bytes are read even when the
        // header does not match, so the reader has moved on either way.
        if (reader.bytesLeft() < 9) {
            return
        }
        val startCode = reader.readInt()
        val identifier = reader.readInt()
        val typeCode = reader.readUnsignedByte()
        if (startCode == 434 && identifier == 1195456820 && typeCode == 3) {
            // Array entries stay null until createTracksLegacy has run.
            CaptionUtil.consume(l1, reader, primary as Array<legacyextractor.TrackOutput?>)
        }
    }

    /**
     * Same header check as consumeLegacy, over ParsableByteArray and the media3 outputs filled by
     * createTracks.
     */
    fun consume(l1: Long, data: androidx.media3.common.util.ParsableByteArray) {
        if (data.bytesLeft() < 9) {
            return
        }
        val startCode = data.readInt()
        val identifier = data.readInt()
        val typeCode = data.readUnsignedByte()
        if (startCode == 434 && identifier == 1195456820 && typeCode == 3) {
            CaptionConsumer.consume(l1, data, primary as Array<TrackOutput?>)
        }
    }

    /**
     * Creates one track per caption format in secondary, storing each output at the same index in
     * primary. Every format must be CEA-608 or CEA-708, else checkArgument throws and later slots
     * stay null; each new format keeps the source's selection flags, language, accessibility
     * channel and initialization data.
     */
    fun createTracksLegacy(output: legacyextractor.ExtractorOutput, idGenerator: TrackIdGenerator) {
        var i = 0
        while (true) {
            val outputs = primary as Array<legacyextractor.TrackOutput?>
            if (i >= outputs.size) {
                return
            }
            idGenerator.generateNewId()
            idGenerator.maybeThrowUninitialized()
            val trackOutput = output.track(idGenerator.trackId, 3)
            val format = (secondary as List<*>)[i] as Format
            val mimeType = format.sampleMimeType
            Assertions.checkArgument(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption mime type provided: " + mimeType
            )
            val builder = Format.Builder()
            idGenerator.maybeThrowUninitialized()
            builder.setId(idGenerator.formatId)
            builder.setSampleMimeType(mimeType)
            builder.setSelectionFlags(format.selectionFlags)
            builder.setLanguage(format.language)
            builder.setAccessibilityChannel(format.accessibilityChannel)
            builder.setInitializationData(format.initializationData)
            trackOutput.format(builder.build())
            outputs[i] = trackOutput
            i++
        }
    }

    /**
     * Same as createTracksLegacy, except the MIME type is normalized; the !! cannot fail since
     * checkArgument has already rejected null.
     */
    fun createTracks(output: ExtractorOutput, idGenerator: TrackIdGenerator) {
        var i = 0
        while (true) {
            val outputs = primary as Array<TrackOutput?>
            if (i >= outputs.size) {
                return
            }
            idGenerator.generateNewId()
            idGenerator.maybeThrowUninitialized()
            val trackOutput = output.track(idGenerator.trackId, 3)
            val format = (secondary as List<*>)[i] as Format
            val mimeType = format.sampleMimeType
            androidx.media3.common.util.Assertions.checkArgument(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption MIME type provided: " + mimeType
            )
            val builder = Format.Builder()
            idGenerator.maybeThrowUninitialized()
            builder.setId(idGenerator.formatId)
            builder.setSampleMimeType(MimeTypes.normalizeMimeType(mimeType!!))
            builder.setSelectionFlags(format.selectionFlags)
            builder.setLanguage(format.language)
            builder.setAccessibilityChannel(format.accessibilityChannel)
            builder.setInitializationData(format.initializationData)
            trackOutput.format(builder.build())
            outputs[i] = trackOutput
            i++
        }
    }

    companion object {

        @JvmStatic
        fun of(vararg ss: String): SessionBridge {
            try {
                val byteStrings = arrayOfNulls<ByteSequence>(ss.size)
                val buffer = Buffer()
                for (i in ss.indices) {
                    val s = ss[i]
                    val replacements: Array<String?> = Utf8Writer.replacementChars
                    // Byte 34 is the ASCII double quote.
                    buffer.writeByte(34)
                    val length = s.length
                    var last = 0
                    for (index in 0 until length) {
                        val ch = s[index]
                        val replacement: String?
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code]
                            if (replacement == null) {
                                continue
                            }
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        if (last < index) {
                            buffer.writeUtf8Range(last, index, s)
                        }
                        buffer.writeUtf8(replacement)
                        last = index + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8Range(last, length, s)
                    }
                    buffer.writeByte(34)
                    // Drops the opening quote, so the stored bytes end with the closing quote; for
                    // example "id" becomes the bytes id".
                    buffer.readByte()
                    byteStrings[i] = buffer.readByteString(buffer.size)
                }
                // The Boolean overload stores the copied strings in primary and the Options in
                // secondary.
                return SessionBridge(false, ss.clone(), okio.Options.of(*byteStrings.requireNoNulls()))
            } catch (e: IOException) {
                // Buffer writes are in memory, so an IOException here is turned into an
                // AssertionError.
                throw AssertionError(e)
            }
        }

        /** Decrypts data laid out as a 16-byte IV followed by the AES/CBC ciphertext. */
        @JvmStatic
        fun decryptAes(bs: ByteArray, bs1: ByteArray): ByteArray {
            // Input shorter than 16 bytes makes copyOfRange throw; mode 2 is Cipher.DECRYPT_MODE,
            // and a wrong key or damaged data surfaces as BadPaddingException.
            val iv = bs1.copyOfRange(0, 16)
            val length = bs1.size
            val cipherText = bs1.copyOfRange(16, length)
            val spec = IvParameterSpec(iv)
            val keySpec = SecretKeySpec(bs, "AES")
            val instance = Cipher.getInstance("AES/CBC/PKCS7Padding")
            instance.init(2, keySpec, spec)
            return instance.doFinal(cipherText)
        }

        @JvmStatic
        @Throws(
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun encryptAes(bs: ByteArray, bs1: ByteArray): ByteArray {
            // Mode 1 is Cipher.ENCRYPT_MODE; 16 random bytes are placed before the data and the
            // whole is encrypted, so 10 data bytes become 26 input bytes and, with PKCS7 padding,
            // 32 output bytes.
            val prefix = ByteArray(16)
            val random = SecureRandom()
            random.nextBytes(prefix)
            val spec = SecretKeySpec(bs, "AES/CBC/PKCS7Padding")
            val instance = Cipher.getInstance("AES/CBC/PKCS7Padding")
            instance.init(1, spec, random)
            val input = ByteArray(bs1.size + 16)
            System.arraycopy(prefix, 0, input, 0, 16)
            System.arraycopy(bs1, 0, input, 16, bs1.size)
            return instance.doFinal(input)
        }
    }
}

/**
 * Entry type for the registry kept by getListForKey and getResourceClasses.
 */
private typealias DecoderEntryList = registry.DecoderEntry
