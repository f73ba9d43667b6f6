/*
 * Runs one of many deferred actions chosen by the integer tag mId. Each instance carries three
 * untyped slots, and run() casts them to the types the chosen branch expects, then passes them to
 * a static helper or to a method on one of the slots. The slots must be filled in the order the
 * branch reads them, because a wrong type only fails at run time with a ClassCastException. The
 * initialisation branch reads and writes the process-wide ServiceLocator instance. Any tag outside
 * 0 to 26 falls through to the last branch, which reports a downstream format change to a media
 * source listener.
 */
package com.google.android.exoplayer2

import adquality.AdMuteConfig
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.configuration.AHSdkDebug
import com.appharbr.sdk.engine.AppHarbr
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.Ac_2
import com.inmobi.media.C9_2
import com.inmobi.media.D7_2
import com.inmobi.media.Kb
import com.inmobi.media.N1_2
import com.inmobi.media.Nb_2
import com.inmobi.media.S5_2
import com.inmobi.media.S9_2
import com.inmobi.media.T1_2
import com.inmobi.media.eb_2
import com.inmobi.media.i5_2
import com.inmobi.media.jb_2
import com.inmobi.media.w0_2
import com.inmobi.media.x7_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView
import debug.DebugFlags
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import fontloader.LoaderCallback
import kotlin.Function1 as Callback
import kotlin.Function0 as Supplier
import futures.ChannelCallbackRegistry
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher
import net.pubnative.lite.sdk.UserAgentProvider
import org.json.JSONObject
import payload.AdPayload
import com.google.common.collect.ImmutableList
import app.job.ConfigResponse
import sdk.ExceptionHandler
import sdk.Logger2
import sdk.PendingReceiver
import app.job.SdkCommand
import app.job.SdkComponent
import sdk.SecureStore
import sdk.ServiceLocator
import sdk.UncaughtHandler
import androidx.work.impl.ExecutionListener
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.Processor

/**
 * The slots are typed Any? so one class can carry the arguments for every branch, and each branch
 * alone decides what its slots hold.
 */
class DispatchRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mId: Int
) :
    Runnable {
    /**
     * Several branches cast a slot to a non-null type or apply !!, so a null there throws.
     * Nullable casts instead let null reach the callee unchanged.
     */
    override fun run() {
        when (mId) {
            0 -> {
                val mpqh = first as MediaPeriodQueue
                val period = second as ImmutableList.Builder<MediaSource.MediaPeriodId>
                // Builds the collected period ids into an ImmutableList, then passes it with the
                // optional id from the third slot to the analytics collector of the queue.
                val queue = period.build()
                val track = third as MediaSource.MediaPeriodId?
                mpqh.analyticsCollector.updateMediaPeriodQueueInfo(queue, track)
            }
            //Unity
            1 -> {
                // Branches 1 to 3 unpack their three slots and forward them, in slot order and
                // possibly null, to static methods.
                val obj: LoadOperationState? = first as LoadOperationState?
                val error: UnityAds.UnityAdsLoadError? = second as UnityAds.UnityAdsLoadError?
                val message: String? = third as String?
                LoadOperationState.b(obj, error, message)
            }
            2 -> {
                val obj2 = first as IUnityAdsInitializationListener?
                val error = second as UnityAds.UnityAdsInitializationError?
                val message2 = third as String?
                SdkProperties.a(obj2, error, message2)
            }
            3 -> {
                val obj3: WebView? = first as WebView?
                val key = second as String?
                val callback = third as ValueCallback<String>?
                WebView.a(obj3, key, callback)
            }
            4 -> {
                // Branches 4 to 10 also forward all three slots in order to static methods.
                // Branches 5 and 6 call two methods of one class, as do branches 7 and 8.
                val synchronizedList: com.vungle.ads.internal.downloader.n_2? =
                    second as com.vungle.ads.internal.downloader.n_2?
                val listener2: com.vungle.ads.internal.downloader.i_2? =
                    third as com.vungle.ads.internal.downloader.i_2?
                com.vungle.ads.internal.downloader.l.a(
                    first as com.vungle.ads.internal.downloader.l?, synchronizedList, listener2)
            }
            5 -> {
                val cause: Throwable? = second as Throwable?
                val payload: AdPayload? = third as AdPayload?
                com.vungle.ads.internal.load.j_2.a(first as com.vungle.ads.internal.load.k_2?, cause, payload)
            }
            6 -> {
                val it: AdPayload? = second as AdPayload?
                val response = third as com.vungle.ads.internal.network.j_2?
                com.vungle.ads.internal.load.j_2.b(first as com.vungle.ads.internal.load.k_2?, it, response)
            }
            7 -> {
                val cacheDir2: File? = second as File?
                val file2: File? = third as File?
                com.vungle.ads.internal.load.m.b(first as File?, cacheDir2, file2)
            }
            8 -> {
                val request5 = second as com.vungle.ads.internal.downloader.n_2?
                val listener = third as File?
                com.vungle.ads.internal.load.m.a(first as com.vungle.ads.internal.downloader.d_2?, request5, listener)
            }
            9 -> {
                val eventListener: String? = second as String?
                val logListener: String? = third as String?
                com.vungle.ads.internal.network.l.b(
                    first as com.vungle.ads.internal.network.l?, eventListener, logListener)
            }
            10 -> {
                val onError: com.vungle.ads.internal.util.s_2? = second as com.vungle.ads.internal.util.s_2?
                val onEvent: Callback<*, *>? = third as Callback<*, *>?
                com.vungle.ads.internal.util.s_2.a(first as String?, onError, onEvent)
            }
            //AppHarbr
            11 -> {
                // Branch 11 needs a non-null AdMuteConfig in the third slot because of the
                // non-null cast.
                val licenceKey: String? = second as String?
                val updatedPhaseCallback: AdMuteConfig = third as AdMuteConfig
                // Builds the configuration from the licence key with debug turned off and the mute
                // setting copied from the AdMuteConfig.
                val configuration = AHSdkConfiguration.Builder(licenceKey).withDebugConfig(
                    AHSdkDebug(false)).withMuteAd(updatedPhaseCallback.muteAd).build()
                AppHarbr.initialize(first as Application?, configuration, com.facebook.d_2(9))
            }

            12 -> {
                // The first slot must be a BackgroundDefaultLoader, because only its mContext is
                // used to create the font config.
                val onInitialized: EmojiCompatInitializer.BackgroundDefaultLoader = first as EmojiCompatInitializer.BackgroundDefaultLoader
                val callback = second as EmojiCompat.MetadataRepoLoaderCallback?
                val executor = third as ThreadPoolExecutor?
                try {
                    // When no config can be created, the throw lands in the catch below, so the
                    // failure takes the same path as a loader error.
                    val config: androidx.emoji2.text.FontRequestEmojiCompatConfig =
                        DefaultEmojiCompatConfig.create(onInitialized.mContext)
                            ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    // Sets the executor on the config before the load starts, and gives the
                    // LoaderCallback the same executor and callback.
                    config.setLoadingExecutor(executor)
                    config.mMetadataLoader.load(LoaderCallback(callback, executor))
                } catch (e: Throwable) {
                    // Requires callback and executor to be non-null. Otherwise the !! throws a
                    // NullPointerException in place of reporting e.
                    callback!!.onFailed(e)
                    // Stops the executor after a failure, so it takes no further tasks.
                    executor!!.shutdown()
                }
            }
            //Pubnative
            13 -> {
                // Forwards the provider, context and preferences in slot order to a static helper.
                val instance = first as UserAgentProvider?
                val context: Context? = second as Context?
                val failureHandler: SharedPreferences? = third as SharedPreferences?
                UserAgentProvider.a(instance, context, failureHandler)
            }
            14 -> {
                val context = second as Context?
                val intent = third as Intent?
                (first as PendingReceiver?)!!.handleReceive(context, intent)
                // The log is reached only if handleReceive returns normally. It records the
                // current thread's name and id.
                Logger2.log("BaseBroadcastReceiver", ConfigResponse.newStringBuilder("finishing pendingResult on thread: ")
                        .append(Thread.currentThread().name).append("(id: ")
                        .append(Thread.currentThread().id).append(')').toString())
            }
            15 -> {
                val result = first as SdkCommand

                // Logs the simple class name of the command before it runs.
                Logger2.log("CommandExecutor", "Run command " + result.javaClass.simpleName)
                // Gives this thread a Looper before the command runs. The guard matters because
                // Looper.prepare throws if the thread already has one.
                if (Looper.myLooper() == null) {
                    Looper.prepare()
                }

                result.run()
                val chCallback = second as ChannelCallbackRegistry
                // The registry receives the third slot only after run() returns, so a command that
                // throws never sets it.
                chCallback.setFuture(third as ChannelCallbackRegistry?)
            }

            16 -> {
                val first = first as SdkComponent
                val context : Context = first.context()
                val debugEnabled = DebugFlags.enabled
                // Branch 16 shares the singleton locator, and it fills in the application only
                // while none is stored yet.
                val serviceLocator = ServiceLocator.instance
                val application = context.applicationContext as Application
                if (serviceLocator.application == null) {
                    serviceLocator.application = application
                }
                // processInfo supplies both the ActivityManager and the Context that the next two
                // values need.
                val processInfo = serviceLocator.processInfo()
                // Name of the process this code runs in, or null if it is not listed
                val processName = (processInfo.activityManager as ActivityManager).runningAppProcesses
                    ?.firstOrNull { it.pid == android.os.Process.myPid() }
                    ?.processName

                // True only when the name of this process equals the application's main process
                // name. If the pid is not listed, processName is null and the comparison is false,
                // so the setup below is skipped.
                val startedInServiceOrAlarmProcess =
                    processName == (processInfo.context as Context).applicationContext.applicationInfo.processName

                // The device id is logged on every pass, before the once-only check.
                Logger2.log("BaseServiceLocator", "Device id on initialisation: " + first.deviceIds().deviceId())

                // && tests the process first, so another process never flips the flag.
                // compareAndSet then lets the setup run at most once per component, even across
                // repeated or concurrent runs.
                if (startedInServiceOrAlarmProcess && first.initialised.compareAndSet(false, true)) {
                    val result = ServiceLocator.instance
                    result.exceptionReporter()
                    // Creates the exception handler only when none exists, so a later pass keeps
                    // the first handler and its reporter.
                    if (result.exceptionHandler == null) {
                        result.exceptionHandler = ExceptionHandler(result.exceptionReporter())
                    }

                    // Replaces the thread default uncaught handler for the whole process. The !!
                    // relies on the assignment just above.
                    Thread.setDefaultUncaughtExceptionHandler(UncaughtHandler(result.exceptionHandler!!, 1))

                    // Decodes the string from the second slot. The key and the secure info are
                    // stored only when the result has both fields non-null.
                    val secureInfoResult = result.secretDecoder().decode(second as String?)
                    val repository = result.secureInfoRepository()
                    val encryptedKey = secureInfoResult.encryptedKey
                    if (encryptedKey != null) {
                        val secureInfo = secureInfoResult.secureInfo
                        if (secureInfo != null) {
                            val store = repository.store as SecureStore
                            // Writes the key only when it differs from the stored one. A missing
                            // entry reads as null, so it always counts as changed.
                            if (store.getString("sdk_secret", null) != encryptedKey) {
                                Logger2.log("SecureInfoRepository", "the encrypted key has changed. Updating.")
                                store.putString("sdk_secret", encryptedKey)
                            }
                            // The secure info is set whenever both fields exist, even when the key
                            // is unchanged.
                            repository.secureInfo = secureInfo
                        }
                    }
                    first.componentHolder()

                    (first.componentHolder().component as SdkComponent).keyValueStore().putString("sdk_version", "86.3.5")
                    // The startup task starts only after the version string has been written to
                    // the key-value store.
                    first.startupTask().start(false)

                }
                // This log and the Supplier call after it run on every pass, including when setup
                // was skipped, unless an earlier step threw.
                Logger2.log("BaseServiceLocator", "initialise() completed")

                (third as Supplier<*>).invoke()
            }
            //Androidx
            17 -> {
                val result = first as Processor
                val future: Future<*> = second as com.google.common.util.concurrent.ListenableFuture<*>
                val workSpec = third as WorkerWrapper?
                var reschedule = true
                try {
                    reschedule = future.get() as Boolean
                } catch (e: InterruptedException) {
                    // reschedule stays true
                } catch (e: ExecutionException) {
                    // reschedule stays true
                }
                // The lock guards the processor's worker map and listener list, which both steps
                // below use.
                synchronized(result.mLock) {
                    val workId = workSpec!!.workGenerationalId
                    val id = workId.workSpecId
                    // Identity check: the wrapper is removed only if the map still holds this same
                    // instance, so a newer wrapper under the same id stays in place.
                    if (result.getWorkerWrapperUnsafe(id) === workSpec) {
                        result.cleanUpWorkerUnsafe(id)
                    }
                    androidx.work.Logger.get().debug(
                        Processor.TAG,
                        Processor::class.java.simpleName + " " + id + " executed; reschedule = " + reschedule
                    )
                    // Each outer listener hears the generational id and the flag while the lock is
                    // still held.
                    for (listener in result.mOuterListeners as ArrayList<ExecutionListener>) {
                        listener.onExecuted(workId, reschedule)
                    }
                }
            }

            //Inmobi
            18 -> {
                // Branches 18 to 26 only unpack their slots and forward them in slot order to
                // static methods. Each slot may be null and is passed as is.
                val assetCacheConfig = first as AdConfig.WebAssetCacheConfig?
                val loadAssetsTask = second as Ac_2?
                Ac_2.a(assetCacheConfig, loadAssetsTask, third as Context?)
            }
            19 -> {
                val responseParser = first as C9_2?
                val adResponseData = second as S5_2?
                val adRequest = third as JSONObject?
                C9_2.a(responseParser, adResponseData, adRequest)
            }
            20 -> {
                val callables = first as w0_2?
                val inf = second as Kb?
                val adRequest = third as InMobiAdRequestStatus?
                Kb.a(callables, inf, adRequest)
            }
            21 -> {
                val unifiedId = first as InMobiUnifiedIdInterface?
                val jsonParser = second as JSONObject?
                val listenableFutures = third as Error?
                Nb_2.b(unifiedId, jsonParser, listenableFutures)
            }
            22 -> {
                val callbackCallbackManager = first as N1_2?
                val notificationHelper = second as T1_2?
                val fb4aLoginFlowBackState = third as Handler?
                T1_2.a(callbackCallbackManager, notificationHelper, fb4aLoginFlowBackState)
            }
            23 -> {
                val customerEventData = first as String?
                val extras = second as Map<*, *>?
                val creativeData = third as jb_2?
                eb_2.c(customerEventData, extras, creativeData)
            }
            24 -> {
                val viewConfig = first as i5_2?
                val callback = second as S9_2?
                i5_2.a(viewConfig, callback, third as Context?)
            }

            25 -> {
                val adRequestHelper = first as w0_2?
                val bundleResponse = second as Supplier<*>?
                val adaptedChain = third as Callback<*, *>?
                w0_2.a(adRequestHelper, bundleResponse, adaptedChain)
            }
            26 -> {
                val adContainerHelper = first as x7_2?
                val adContainerConfig = second as D7_2?
                val requestMetricHandler = third as ViewGroup?
                x7_2.a(adContainerHelper, adContainerConfig, requestMetricHandler)
            }
            else -> {
                // Takes the window index and period id from the dispatcher and reports the
                // MediaLoadData from the third slot. The listener must be non-null because of !!.
                val oldSampleInfo: EventDispatcher = first as EventDispatcher
                val windowIndex = oldSampleInfo.windowIndex
                val oldTrackInfo: MediaSource.MediaPeriodId? = oldSampleInfo.mediaPeriodId
                val listener: MediaSourceEventListener? = second as MediaSourceEventListener?
                listener!!.onDownstreamFormatChanged(windowIndex, oldTrackInfo, third as MediaLoadData?)

            }
        }
    }
}
