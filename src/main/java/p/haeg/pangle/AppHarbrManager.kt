/*
 * Holds process-wide state for an ad-quality SDK: the configuration, the init and rewarded
 * listeners, atomic initialized, initializing and disabled flags, and two ad registries. Ad
 * lookups and reference removals go to the mediation manager's directMediationAdReferences when
 * isMediationIntegrated() is true, and to adReferences otherwise. startInit sets the initializing
 * flag, then calls initialize, which stores the listener and asks SdkConfigurationRepository to
 * initialize with the IO and Main dispatchers. The result comes back to InitCallback. It updates
 * the flags, runs the post-init steps on success and posts the listener callbacks. Only the three
 * flags are atomic; the other fields are plain vars with no locking.
 */
package p.haeg.pangle

import android.view.ViewGroup
import com.appharbr.sdk.adapter.AdQualityAdapterManager
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.engine.AdResult
import com.appharbr.sdk.engine.AdStateResult
import com.appharbr.sdk.engine.AppHarbr
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.listeners.AHRewardedAdDisplayListener
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener
import java.util.concurrent.atomic.AtomicBoolean

object AppHarbrManager {

    /**
     * Stays null until setConfiguration or a non-null loadConfiguration; isDebug and isBlockAll
     * then fall back to false.
     */
    private var configuration: AHSdkConfiguration? = null

    // Intentionally does nothing.
    fun setFlag(flag: Boolean) {

    }

    fun setConfiguration(config: AHSdkConfiguration?) {
        configuration = config
    }

    fun getConfiguration(): AHSdkConfiguration? = configuration

    /**
     * Called back only from notifyInitSuccess, and only when mediation is integrated; it is
     * cleared after that call or on FAILURE_AND_STOP.
     */
    private var initListener: OnAppHarbrInitializationCompleteListener? = null

    fun setInitListener(listener: OnAppHarbrInitializationCompleteListener?) {
        initListener = listener
    }

    fun getInitListener() = initListener

    private var rewardedListener: AHRewardedAdDisplayListener? = null

    fun setRewardedListener(listener: AHRewardedAdDisplayListener?) {
        rewardedListener = listener
    }

    fun getRewardedListener() = rewardedListener

    /**
     * Set true by SUCCESS and SUCCESS_PERIODIC, and false by FAILURE_AND_STOP.
     */
    private val initialized = AtomicBoolean(false)

    fun getInitializedFlag() = initialized

    /**
     * Set by startInit and cleared by InitCallback for any non-null result; while it is set,
     * startInit does nothing. Calling initialize directly does not set it.
     */
    private val initializing = AtomicBoolean(false)
    fun getInitializingFlag() = initializing

    //region ads
    private val adReferences = AdReferenceStore<AdReference>()
    private val adQualityManager = AdQualityAdapterManager()
    //endregion

    //region get ad result
    fun removeAd(adObject: Any?, adFormat: AdFormat) {
        // A null ad returns without touching any store.
        adObject ?: return
        // Banners are also tracked in BannerTracker, so they must be dropped there too.
        if (adFormat == AdFormat.BANNER) {
            BannerTracker.remove(adObject)
        }
        // Removes the ad from both registries whatever the mediation state, unlike removeReference
        // and checkAd, which pick one.
        adQualityManager.removeAd(adFormat, adObject)
        adReferences.removeAd(
            adFormat,
            adObject
        )
    }

    fun removeReference(referenceId: String?, adFormat: AdFormat) {
        referenceId ?: return
        // Mediation decides which single store holds the reference.
        if (adQualityManager.isMediationIntegrated()) {
            adQualityManager.directMediationAdReferences.removeReference(
                referenceId,
                adFormat
            )
        } else {
            adReferences.removeReference(referenceId, adFormat)
        }
    }

    fun removeViews(adViews: List<ViewGroup>) {
        adQualityManager.removeBannerViews(adViews)
        adReferences.removeBannerViews(adViews)
    }

    /**
     * A null ad gives AdResult(UNKNOWN). Without mediation, a String is taken as a reference id
     * and any other object as the ad itself. For example, checkAd("abc", BANNER) calls
     * getAdResultById("abc", BANNER). With mediation, either kind goes to getAdResult.
     */
    fun checkAd(a: Any?, adFormat: AdFormat): AdResult = a?.let {
        if (adQualityManager.isMediationIntegrated()) {
            adQualityManager.directMediationAdReferences.getAdResult(
                it,
                adFormat
            )
        } else {
            when (it) {
                is String -> adReferences.getAdResultById(it, adFormat)
                else -> adReferences.getAdResult(it, adFormat)
            }
        }
    } ?: AdResult(AdStateResult.UNKNOWN)

    fun isDebug(): Boolean = configuration?.debugSettings()?.isDebug() ?: false

    fun isBlockAll(): Boolean = configuration?.debugSettings()?.isBlockAll() ?: false

    fun clearAds() {
        // Removes the manager's views and clears adReferences; the mediation reference store is
        // not cleared here.
        adQualityManager.removeAllViews()
        adReferences.clear()
    }

    fun releaseAdapters() {
        // Both registries are released; InitCallback calls this after SUCCESS and after
        // SUCCESS_PERIODIC.
        adQualityManager.directMediationAdReferences.release()
        adReferences.release()
    }

    /**
     * Returns null unless mediation is integrated; getAdQualityManager returns the same manager in
     * every case.
     */
    fun getMediationAdQualityManager(): AdQualityAdapterManager? =
        if (!adQualityManager.isMediationIntegrated()) null else adQualityManager

    //endregion

    //region init
    /**
     * Stores the listener and starts the SDK initialization; the result is handled by [InitCallback].
     */
    fun initialize(listener: OnAppHarbrInitializationCompleteListener?) {
        // The listener is stored before initialization starts so that InitCallback can reach it
        // once the result arrives.
        initListener = listener
        SdkConfigurationRepository.initialize(kotlinx.coroutines.Dispatchers.IO, kotlinx.coroutines.Dispatchers.Main, InitCallback)
    }

    fun initializeDelayed(delay: Long, listener: OnAppHarbrInitializationCompleteListener?) {
        setFlag(false)
        SdkBootstrap.start(kotlinx.coroutines.Dispatchers.IO)
        TaskExecutor.getInstance().execute(ExecutorTask(kb.k_2(26)))
        // The delay is set before initialize, so it is already in place when the SUCCESS branch
        // calls DelayedTaskScheduler.start. This path does not set the initializing flag.
        DelayedTaskScheduler.setDelay(delay)
        initialize(listener)
    }

    /**
     * True only when neither flag is set, so it becomes true again after FAILURE_AND_STOP.
     */
    fun isIdle(): Boolean = !initialized.get() && !initializing.get()

    fun getAdReferences(): AdReferenceStore<AdReference> = adReferences

    fun getAdQualityManager(): AdQualityAdapterManager = adQualityManager

    @JvmStatic
    fun setUncaughtHandler() {
        // Replaces the default handler for every thread with a CrashHandler that wraps
        // uncaughtHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(uncaughtHandler))
    }

    /**
     * onException wraps the throwable in an Exception for CrashReporter. onReady, called at the
     * end of the SUCCESS branch, calls CrashReporter.send with null.
     */
    private val uncaughtHandler = object : CrashHandler.Callback {
        override fun onException(th: Throwable) {
            CrashReporter.report(Exception(th))
        }

        override fun onReady() {
            CrashReporter.send(null)
        }
    }

    fun getUncaughtHandler() = uncaughtHandler

    fun getDisabledFlag() = disabled

    private val disabled = AtomicBoolean(false)

    private fun logAutoPlay() {
        // Logs only when CallbackPoster.isEnabled holds for the current context and session key
        // and the disabled flag is set.
        if (CallbackPoster.isEnabled(AppHarbr.getContext(), SdkSession.getKey()) && getDisabledFlag().get()) {
            Logger.log(
                LogCategory.PIMP,
                "pimp",
                buildString {
                    append("Auto play sound: ")
                    append("featureFlag ${SdkConfigurationRepository.featureFlags().autoPlaySound()}, ")
                    append("publisher muted flag ${getConfiguration()?.mutedFlag()}")

                    append("\nInterstitial Ad Time Limit: ")
                    append("featureFlag ${SdkConfigurationRepository.featureFlags().interstitialTimeLimit()}")
                    append("Rewarded Ad Time Limit: ")
                    append("featureFlag ${SdkConfigurationRepository.featureFlags().rewardedTimeLimit()}, ")
                    // Timeouts of zero or below print as "None"; for example, 0 gives "None" and
                    // 30 gives "30".
                    append("publisher Interstitial Timeout ${getConfiguration()?.interstitialTimeout()?.takeIf { it > 0 }?.toString() ?: "None"}\n, ")
                    append("publisher Rewarded Timeout ${getConfiguration()?.rewardedTimeout()?.takeIf { it > 0 }?.toString() ?: "None"}")

                    append("\nNetwork Sdk Versions: ")
                    // getVersion on each adapter may trigger its one-time version computation and
                    // loading.
                    append(NetworkAdapters.getAdapters().entries
                        .joinToString(", ") { networkVer -> "${networkVer.key} = ${networkVer.value.getVersion()}"
                        }
                    )
                }
            )
        }
    }

    // Runs the post-initialization tasks.
    private fun initSdks() {
        // Runs the three post-init steps in this fixed order.
        PostInitTask.run()
        PostInitHook.run()
        PostInitAction.run()
    }

    fun loadConfiguration() {
        // A null load keeps the previous configuration.
        com.appharbr.sdk.configuration.ConfigurationStore.load()?.also {
            configuration = it
        }
    }

    /**
     * Event hub on the shared coroutine scope, handed out through getCoreBridge.
     */
    private var coreBridge = AdConfig2(CoroutineScopes.scope())
    fun getCoreBridge() = coreBridge

    private object InitCallback : GenreConverter {
        override fun onInitResult(initStateDecor: InitResult?) {
            // A null result returns before the initializing flag is cleared.
            initStateDecor ?: return
            SdkSession.refresh()
            when (initStateDecor) {
                // The periodic success only marks the SDK initialized and releases adapters, with
                // no other post-init steps.
                InitResult.SUCCESS_PERIODIC -> {
                    getInitializedFlag().set(true)
                    releaseAdapters()
                }

                InitResult.SUCCESS -> {
                    getInitializedFlag().set(true)
                    AdTrackers.reset()
                    AdEventMonitor.getInstance().start()
                    // Configuration is loaded before logAutoPlay, which reads it from
                    // getConfiguration.
                    loadConfiguration()
                    initSdks()
                    releaseAdapters()
                    logAutoPlay()
                    getUncaughtHandler().onReady()
                    AdReporter.getInstance().start()
                    DelayedTaskScheduler.start(kotlinx.coroutines.Dispatchers.IO)
                    // notifyInitSuccess runs through CallbackPoster.post. Without mediation, the
                    // listener is not called and stays stored.
                    CallbackPoster.post {
                        notifyInitSuccess()
                    }
                }

                InitResult.FAILURE_AND_STOP -> {
                    getInitializedFlag().set(false)
                    // Failure drops all ad views and references, then clears the listener through
                    // the poster without calling it.
                    clearAds()
                    CallbackPoster.post {
                        clearInitListener()
                    }
                }

                else -> {}
            }
            // Runs for every non-null result, including the ignored ones, so startInit can run
            // again.
            getInitializingFlag().set(false)
        }

        fun notifyInitSuccess() {
            if (getAdQualityManager().isMediationIntegrated()) {
                // notify init listener on completion for mediation
                getInitListener()?.onSuccess()
                setInitListener(null)
            }
        }

        fun clearInitListener() {
            setInitListener(null)
        }
    }

    fun startInit() {
        // Does nothing while the SDK is disabled or an init is already in progress.
        if (getDisabledFlag().get()
                .not() && getInitializingFlag().get().not()
        ) {
            getInitializingFlag().set(true)
            // Passes the listener that is already stored, so initialize stores it again unchanged.
            AppHarbrManager.initialize(getInitListener())
            SdkBootstrap.start(kotlinx.coroutines.Dispatchers.IO)
        }
    }
    //endregion
}
