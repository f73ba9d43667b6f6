/*
 * Runs one of many unrelated deferred actions, chosen by the integer `type` given at construction,
 * so that a single Runnable class can be posted to a thread or executor for every purpose. `run()`
 * switches on `type` and casts `target` and `argument` to whatever that branch expects. Several
 * branches keep shared state on the target: a retry counter and event queue, an indexing timer and
 * the last content digest, a countdown gate's remaining count, a stabiliser's pending-event slots,
 * and a log file's size cap. Any `type` outside 0 to 28 falls to the last branch.
 */
package app.dispatch

import android.app.Application
import android.app.ApplicationExitInfo
import android.app.job.JobParameters
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import app.ads.Supplier
import app.datasource2.ContentDataSource
import app.future.Cancellation
import app.job.ConfigData
import app.job.DeviceInfo
import app.job.EventHandler
import app.job.EventLogWriter
import app.job.HostResult
import app.job.IpHostDetector
import app.job.LocationData
import app.job.LocationExpiryListener
import app.job.LocationRepository
import app.job.Logger2
import app.job.NetworkEvent
import app.job.NetworkEventStabiliser
import app.job.PreferenceStore
import app.job.ServiceLocator
import app.job.StateHolder
import app.job.StateListener
import app.job.WorkProcessor
import app.location.LocationConfigSource
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager as EventForwarder
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper as RemoteEventSender
import app.scheduler.WorkStopper
import app.sdk.SdkInitializer
import com.facebook.appevents.codeless.CodelessLoggingEventListener as AppEventsHelper
import com.facebook.appevents.codeless.ViewIndexer as IndexingScheduler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import app.sync.CountdownGate
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests as RetryQueue
import app.util3.AppUtils
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper as RequestBatcher
import app.work.WorkTask
import app.work.WorkToken
import app.wrapper.MultiTypeWrapper
import com.connectivityassistant.sdk.data.task.LongRunningJobService
import com.facebook.AccessToken
import com.facebook.appevents.codeless.ViewIndexer
import com.google.common.util.concurrent.ListenableFuture
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.B6_2
import com.inmobi.media.G0_2
import com.inmobi.media.Gb_2
import com.inmobi.media.H1_2
import com.inmobi.media.Kb
import com.inmobi.media.h1_2
import com.inmobi.media.qb_2
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.net.InetAddress
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import net.pubnative.lite.sdk.utils.PNBitmapDownloader
import net.pubnative.lite.sdk.viewability.ViewabilityManager
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView
import net.pubnative.lite.sdk.vpaid.CloseButtonListener

/**
 * `target` and `argument` are untyped, so each creator must pair them with `type` exactly as the
 * matching branch casts them; a wrong pairing fails with ClassCastException only when `run()`
 * executes, not at construction.
 */
class DispatchRunnable(
    val type:Int,
    val target:Any?,
    val argument:Any?
) : Runnable {

    /**
     * Takes the holder's state under `holder.lock` for a consistent snapshot, then calls the
     * listener after the lock is released, so the callback never runs while holding that lock.
     */
    private fun reportState() {
        val holder = target as StateHolder
        val listener = argument as StateListener
        val state = synchronized(holder.lock) {
            holder.state
        }
        listener.onState(state)
    }

    /**
     * When the source has no repository, the location is dropped without any log line; otherwise
     * delivery is serialised by locking on the repository object itself.
     */
    private fun dispatchLocation() {
        val source = target as LocationConfigSource
        val location = argument as LocationData
        val repository = source.locationRepository as LocationRepository?
        if (repository != null) {
            Logger2.info("SdkLocationRepository", "onLocationReceived time: ${location.time}")
            synchronized(repository) {
                repository.onLocationReceived(location)
            }
        }
    }

    /**
     * Some branches return explicitly and others just leave the `when`; the effect is the same
     * because nothing follows the `when`.
     */
    override fun run() {
        when(type){
            // Only EditText views are passed to the tracker; any other view is ignored. If the
            // crash shield already marks TextFieldTracker as crashing the branch is skipped, and
            // any throwable is reported to the shield instead of propagating.
            0->{
                val identifiableValue = target as View
                val resActionsOnTouchById = argument as TextFieldTracker
                if (!CrashShieldHandler.isObjectCrashing(TextFieldTracker::class.java)) {
                    try {
                        if (identifiableValue is android.widget.EditText) {
                            resActionsOnTouchById.track(identifiableValue)
                        }
                    }catch (e:Throwable){CrashShieldHandler.handleThrowable(e,TextFieldTracker::class.java)}
                }
                return
            }
            1->{
                val functionKey = target as Int?

                if (!RetryQueue.ACCEPTABLE_HTTP_RESPONSE.contains(functionKey) && RetryQueue.RETRY_EVENTS_HTTP_RESPONSE.contains(functionKey)) {
                    if (RetryQueue.currentRetryCount >= 5) {
                        RetryQueue.transformedEvents.clear()
                        RetryQueue.currentRetryCount = 0
                    } else {
                        val keysToAvoidNotSent = argument as List<Nothing>
                        // Inserting at index 0 puts the failed events ahead of any queued since,
                        // so they go out first on the next send.
                        RetryQueue.transformedEvents.addAll(0, keysToAvoidNotSent)
                        RetryQueue.currentRetryCount++
                    }
                }
                return
            }
            2->{
                val eventName = target as String
                val valuesToSum = argument as Bundle
                // Logs the named event with its bundle through an InternalAppEventsLogger built on
                // the application context, under the crash shield keyed on AppEventsHelper.
                if (!CrashShieldHandler.isObjectCrashing(AppEventsHelper::class.java)) {
                    try {
                        com.facebook.appevents.InternalAppEventsLogger(com.facebook.FacebookSdk.getApplicationContext(), null as String?).logEvent(
                            eventName,
                            valuesToSum
                        )
                    }catch (e:Throwable){CrashShieldHandler.handleThrowable(e,AppEventsHelper::class.java)}
                }
            }
            3->{
                val schedule = target as IndexingScheduler
                val locomotive = argument as TimerTask
                if (!CrashShieldHandler.isObjectCrashing(IndexingScheduler::class.java)) {
                    try {
                        try {
                            // Cancelling the earlier timer first keeps at most one indexing timer
                            // running for this scheduler instance.
                            val indexerTimer = schedule.indexingTimer
                            indexerTimer?.cancel()
                            // Clearing the stored digest means the next content seen by the digest
                            // check in type 4 cannot be skipped as unchanged.
                            schedule.previousDigest = null
                            val timer = Timer()
                            // With a delay of 0 and a period of 1000 ms the task runs at once and
                            // then about once a second until the timer is cancelled.
                            timer.scheduleAtFixedRate(locomotive, 0, 1000)
                            schedule.indexingTimer = timer
                        } catch (e: java.lang.Exception) {
                            Log.e(
                                IndexingScheduler.TAG,
                                "Error scheduling indexing job",
                                e
                            )
                        }
                    }catch (e:Throwable){CrashShieldHandler.handleThrowable(e,IndexingScheduler::class.java)}
                }

                return
            }
            4->{
                if (!CrashShieldHandler.isObjectCrashing(IndexingScheduler::class.java)) {
                    try {
                        val content = target as String
                        val byte: ByteArray = content.toByteArray(charset = Charsets.UTF_8)
                        val digest: MessageDigest? = try {
                            // If the platform lacks MD5, the digest stays null and every content
                            // is treated as new.
                            MessageDigest.getInstance("MD5")
                        } catch (ex: NoSuchAlgorithmException) {
                            null
                        }
                        // Hex-encoded MD5 of the content, or null when MD5 is unavailable
                        val contentDigest: String? = if (digest != null) {
                            digest.update(byte)
                            val b: ByteArray = digest.digest()
                            val builder: StringBuilder = StringBuilder()
                            for (item in b) {
                                // Each byte becomes two hex digits, high nibble then low, and the
                                // 0x0f mask discards sign extension: byte 0xAB is -85 as an Int,
                                // -85 shr 4 is -6, and -6 and 0x0f is 10, giving "a"; -85 and 0x0f
                                // is 11, giving "b"; so the byte prints as "ab" and a 16-byte MD5
                                // yields 32 characters.
                                builder.append(Integer.toHexString(item.toInt() shr 4 and 0x0f))
                                builder.append(Integer.toHexString(item.toInt() and 0x0f))
                            }
                            builder.toString()
                        } else {
                            null
                        }
                        val currentAccessToken: AccessToken? = AppUtils.getCurrentAccessToken()
                        val updateTime = argument as IndexingScheduler
                        // Unchanged content is not sent again
                        if (contentDigest != null && contentDigest == updateTime.previousDigest) {
                            return
                        }
                        // Reached when the digest is null or differs from the stored one; the
                        // request is built from the content with the current access token and
                        // application id, and the new digest is passed along with it.
                        updateTime.processRequest(
                            ViewIndexer.buildAppIndexingRequest(content, currentAccessToken, com.facebook.FacebookSdk.getApplicationId(), "app_indexing"),
                            contentDigest
                        )
                    }catch (e:Throwable){CrashShieldHandler.handleThrowable(e,IndexingScheduler::class.java)}
                }
            }
            // Types 5 to 8 hand the target and argument unchanged to static methods of the
            // target's own class.
            5->{
                val thisRef = target as PNBitmapDownloader
                val result = argument as Bitmap
                PNBitmapDownloader.a(thisRef,result)
            }
            6->{
                val thisRef = target as PNBitmapDownloader
                val interstitialError = argument as Exception
                PNBitmapDownloader.b(thisRef,interstitialError)
            }
            7->{
                val thisRef = target as ViewabilityManager
                val application = argument as Application
                ViewabilityManager.a(thisRef,application)
            }
            8->{
                val thisRef = target as HyBidEndCardView
                val closeButtonListener = argument as CloseButtonListener
                HyBidEndCardView.b(thisRef,closeButtonListener)
            }
            9->{
                // Every run decrements the count once under `gate.lock`, and the task runs only on
                // the run that brings it to exactly 0, after `complete()`. Example: with remaining
                // 2, the first run leaves 1 and does nothing more, and the second reaches 0 and
                // runs the task. A run that takes the count below 0 records an
                // IllegalStateException as the failure instead.
                val gate = target as CountdownGate
                val task = argument as Runnable
                // Runs the task once the countdown reaches zero
                synchronized(gate.lock) {
                    if (!gate.completed) {
                        gate.remaining -= 1L
                        val remaining = gate.remaining
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val error = IllegalStateException()
                                synchronized(gate.lock) {
                                    gate.failure = error
                                }
                            } else {
                                gate.complete()
                                try {
                                    task.run()
                                } catch (e: IllegalStateException) {
                                    synchronized(gate.lock) {
                                        gate.failure = e
                                    }
                                } catch (e: Exception) {
                                    val error = IllegalStateException(e)
                                    synchronized(gate.lock) {
                                        gate.failure = error
                                    }
                                }
                            }
                        }
                    }
                }
                return
            }
            10->{
                val functionKey : RequestBatcher = target as RequestBatcher
                val keysToAvoidError  = argument as java.lang.Runnable
                if (!CrashShieldHandler.isObjectCrashing(RequestBatcher::class.java)) {
                    try {
                        // Copying `historyPurchaseSet` into a new ArrayList passes a list that
                        // later changes to the set do not affect; the argument runnable is handed
                        // on to the query.
                        functionKey.querySkuDetailsAsync("inapp", ArrayList(functionKey.historyPurchaseSet),keysToAvoidError)
                    }catch (e:Throwable){CrashShieldHandler.handleThrowable(e,RequestBatcher::class.java)}
                }
                return
            }
            11->{
                val thisRef = argument as String
                val resource = target as IpHostDetector
                // The URL's host is resolved with a blocking lookup; on success the address and
                // canonical host name are stored, and on any exception, such as a malformed URL or
                // an unknown host, the error is logged and the result is set to null, replacing an
                // earlier one.
                resource.ipHostResult = try {
                    val iPAddress: InetAddress = InetAddress.getByName(URL(thisRef).host)
                    HostResult(iPAddress.hostAddress, iPAddress.canonicalHostName)
                } catch (e: java.lang.Exception) {
                    Logger2.error("IpHostDetectorImpl", "Unable to detect IP and host", e)
                    null
                }
            }
            12->{
                // Blocks the running thread for four seconds, then calls the handler matching the
                // event and clears that event's pending slot. A null handler is skipped but its
                // slot is still cleared; an interrupt during the sleep leaves `run()` with an
                // exception before either step.
                val event = target as NetworkEvent
                Logger2.info("NetworkEventStabiliser", "Start wait time for $event")

                // Let the event settle before executing it
                Thread.sleep(4000)
                Logger2.info("NetworkEventStabiliser", "Execute $event event")
                val stabiliser = argument as NetworkEventStabiliser
                when (event) {
                    NetworkEvent.AVAILABLE -> (stabiliser.availableHandler as EventHandler?)?.handle()
                    NetworkEvent.LOST -> (stabiliser.lostHandler as EventHandler?)?.handle()
                    NetworkEvent.CAPABILITIES_CHANGED -> (stabiliser.capabilitiesHandler as EventHandler?)?.handle()
                    NetworkEvent.LINK_PROPERTIES_CHANGED -> (stabiliser.linkPropertiesHandler as EventHandler?)?.handle()
                    NetworkEvent.UNAVAILABLE -> (stabiliser.unavailableHandler as EventHandler?)?.handle()
                    else -> {}
                }

                Logger2.info("NetworkEventStabiliser", "Clear $event event")
                when (event) {
                    NetworkEvent.AVAILABLE -> stabiliser.pendingAvailable = null
                    NetworkEvent.LOST -> stabiliser.pendingLost = null
                    NetworkEvent.CAPABILITIES_CHANGED -> stabiliser.pendingCapabilitiesChanged = null
                    NetworkEvent.LINK_PROPERTIES_CHANGED -> stabiliser.pendingLinkPropertiesChanged = null
                    NetworkEvent.UNAVAILABLE -> stabiliser.pendingUnavailable = null
                    else -> {}
                }
            }
            13->{
                reportState()
            }
            14->{
                dispatchLocation()
            }
            // The location counts as expired if it is invalid or older than `locationAgeLimit` as
            // judged by `isRecent` with the device info; with no expiry listener only the log line
            // is written.
            15->{
                val thisRef = target as LocationData
                val data = argument as ContentDataSource
                if (!thisRef.isValid() ||
                    !thisRef.isRecent(data.resolver as DeviceInfo,((data.uriMapper as MultiTypeWrapper).extra as ConfigData).settings.locationAgeLimit)
                ) {
                    Logger2.info("LocationValidator", "Location has expired")
                    (data.clock as LocationExpiryListener?)?.onLocationExpired()
                }
            }
            16->{
                // Appends formatted events to `<logDirectory>/logs/mlvis-logs.json`, creating the
                // directory if needed. The `finally` clears the history on every path, including
                // the early return and an IOException, so events not written are lost.
                val thisRef = target as EventLogWriter
                val eventsHistory = argument as LinkedList<Any?>
                try {
                    val directoryPath = thisRef.logDirectory + "/logs/"
                    // Check if the logs dir exists
                    val dir = File(directoryPath)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }

                    val logFilePath = directoryPath + "mlvis-logs.json"
                    val logFile = File(logFilePath)

                    val currentFileSize = logFile.length()
                    val allowedFileSize =
                        (thisRef.configSource.extra as ConfigData).settings.logConfig.maxFileSize
                    // The cap is checked before writing, so one write can push the file past the
                    // limit. Example: with maxFileSize 1000, a 990-byte file still gets the whole
                    // batch, and a 1000-byte file gets nothing more.
                    if (currentFileSize >= allowedFileSize) return

                    // `File.length()` returns 0 both for a missing file and for an empty one, so
                    // `isNewFile` is set in either case, before the events are formatted.
                    if (currentFileSize == 0L) {
                        thisRef.isNewFile = true
                    }

                    // Prepare the events for writing
                    val formattedEvents: StringBuilder = thisRef.formatEvents(eventsHistory)

                    // Open the file for appending
                    FileWriter(logFile, true).use { writer ->
                        writer.write(formattedEvents.toString())
                    }
                } catch (e: IOException) {
                    // Write failures are dropped; the events are cleared below
                } finally {
                    eventsHistory.clear()
                }
            }
            17->{
                val cachedEventName = target as String
                val cachedEvent = argument as com.facebook.appevents.AppEvent
                if (!CrashShieldHandler.isObjectCrashing(EventForwarder::class.java)) {
                    try {
                        // The single cached event goes into an immutable one-element list and is
                        // sent under its cached name, with separate crash shields for the
                        // forwarder and the sender.
                        val events = Collections.singletonList(cachedEvent)
                        if (!CrashShieldHandler.isObjectCrashing(RemoteEventSender::class.java)) {
                            try {
                                RemoteEventSender.sendCustomEvents(
                                    cachedEventName,
                                    events
                                )
                            }catch (e:Throwable){CrashShieldHandler.handleThrowable(e,RemoteEventSender::class.java)}
                        }
                    }catch (e:Throwable){CrashShieldHandler.handleThrowable(e,EventForwarder::class.java)}
                }
            }
            18->{
                // Hands the banner and supplier unchanged to a static method of the banner class.
                val thisRef = target as InMobiBanner
                val result = argument as Supplier
                InMobiBanner.a(thisRef,result)
            }
            19->{
                val thisRef = target as WorkTask
                val future = argument as ListenableFuture<*>
                // Carries cancellation across: when the task's own result future holds a
                // Cancellation, the given future is cancelled with `true`, which lets the cancel
                // interrupt it if it is running; otherwise nothing happens.
                if (thisRef.resultFuture.value is Cancellation) {
                    future.cancel(true)
                }
            }
            20->{
                // The SDK is initialised only when a secret is stored under "sdk_secret"; the
                // three-minute sleep and `jobFinished` happen either way, blocking this thread for
                // the whole wait.
                val sdkSecret = (ServiceLocator.instance.settingsRepository().store as PreferenceStore)
                    .getString("sdk_secret", null)
                val thisRef = target as LongRunningJobService
                if (sdkSecret != null) {
                    SdkInitializer.initialize(thisRef.getApplicationContext(), sdkSecret)
                }
                Thread.sleep(3 * 60 * 1000L) // 3 minutes
                // Call jobFinished to indicate that the job is done
                thisRef.jobFinished(argument as JobParameters, true)
            }
            21->{
                val t = target as WorkStopper
                (t.processor as WorkProcessor).stopWork(argument as WorkToken, 3)
            }
            22->{
                // Types 22 to 24 hand the target and argument to static methods of the named
                // classes; type 24 passes the argument without a cast.
                B6_2.a(target as H1_2, argument as B6_2)
            }
            23->{
                G0_2.a(target as G0_2,argument as ApplicationExitInfo)
            }
            24->{
                Gb_2.a(target as Gb_2,argument)
            }
            25->{
                // Types 25 to 28 and the final branch call overloads of `Kb.a`, and the cast on
                // the argument picks which overload runs; the final branch takes every remaining
                // type value and expects a String argument.
                Kb.a(target as Kb,argument as h1_2)
            }
            26->{
                Kb.a(target as Kb,argument as qb_2)
            }
            27->{
                Kb.a(target as Kb,argument as ByteArray)
            }
            28->{
                Kb.a(target as Kb,argument as AdMetaInfo)
            }
            else-> {
                Kb.a(target as Kb,argument as String)
            }

        }
    }

}
