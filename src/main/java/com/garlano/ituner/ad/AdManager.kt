/*
 * Drives the app's app-open, interstitial, banner and native ad wrappers from the activity
 * lifecycle as one process-wide singleton. Activities call onCreate, onStart, onStop and onDestroy
 * in pairs. The created and started counters let the first onCreate build the SDKs and wrappers,
 * the last onStop pause them and the last onDestroy release most of them. A State value and the
 * free flag from AppSettingsManager gate every show or preload call. Firebase Remote Config,
 * fetched at most once per 960-second window, supplies timing and enable values, and paid-ad
 * events from every wrapper go to the LTV reporter.
 */
package com.garlano.ituner.ad

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import com.garlano.coreprovider.ads.appopen.AppOpenAdsWrapper
import com.garlano.coreprovider.ads.banners.BannerDynamicParameters
import com.garlano.coreprovider.ads.banners.BannerWrapper
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.ads.interstitials.InterstitialDynamicParameters
import com.garlano.coreprovider.ads.interstitials.InterstitialWrapper
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.OnInterstitialDisplayed
import com.garlano.coreprovider.ads.natives.NativeWrapper
import com.garlano.coreprovider.consent.AdsConsentModule
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.ad.usecase.AdsUseCase
import com.garlano.ituner.ad.usecase.AdsUseCaseImpl
import com.garlano.ituner.ad.usecase.ReportAnalyticsLtvUseCase
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporterImpl
import com.garlano.ituner.utils.Utils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.math.log10
import kotlin.math.roundToLong
import timber.log.Timber

object AdManager : AdsPaidEventListener {

    /**
     * onCreate and the last onStop set INITIALIZED, each onStart sets RUNNING, and the last
     * onDestroy sets NOT_INITIALIZED; isInitialized and isRunning compare against these values.
     */
    enum class State {
        NOT_INITIALIZED,
        INITIALIZED,
        RUNNING
    }

    private var initializedSDKs: Boolean = false

    private var appOpenAdsWaterfall: AppOpenAdsWrapper? = null
    private var interstitialWaterfall: InterstitialWrapper? = null
    private var bannerWaterfall: BannerWrapper? = null
    private var nativeWaterfall: NativeWrapper? = null

    /**
     * Only the drop to zero in onDestroy and onStop releases or pauses the wrappers, so each
     * onCreate must be matched by one onDestroy and each onStart by one onStop.
     */
    private var createdCount = 0
    private var startedCount = 0

    internal var application: Application? = null
    private var useCase: AdsUseCase? = null
    /**
     * Throws if read before application is set; onCreate assigns application before it builds the
     * LTV reporter, which is the first read.
     */
    private val adPreferencesDataSource: AdPreferencesUseCase by lazy {
        AdPreferencesUseCase(application!!)
    }
    private var reportAnalyticsLtv: ReportAnalyticsLtvUseCase? = null

    val nativeWrapper: NativeWrapper?
        get() = nativeWaterfall


    /**
     * Read by onDisplayedInternal at display time, so it can be reassigned at any point without
     * rebuilding the interstitial wrapper.
     */
    var onInterstitialDisplayed: (() -> Unit)? = null

    private var remoteConfig: FirebaseRemoteConfig? = null
    private var remoteConfigOnComplete: OnCompleteListener<Boolean>? = null
    private var state = State.NOT_INITIALIZED

    @Synchronized
    fun onCreate(activity: Activity) {
        createdCount += 1

        Utils.reportAdblockerPresence()

        // This local shadows the application property, so the LTV reporter below takes its
        // analyticsReporter from MyApplication, while this.application is the activity's
        // Application.
        val application = MyApplication.getInstance()
        // SDKs and the use case are created once per process; the LTV reporter whenever it is
        // missing. The Application is taken from the first activity that arrives.
        if (!initializedSDKs) {
            initializedSDKs = true

            this.application = activity.application
            this.useCase = AdsUseCaseImpl(this.application)
            this.useCase?.initAdSdks()
        }
        if (reportAnalyticsLtv == null) {
            reportAnalyticsLtv = ReportAnalyticsLtvUseCase(
                application.analyticsReporter,
                adPreferencesDataSource,
                CrashReporterImpl
            )
        }

        // Wrappers are built once, but interstitials and banners still get onCreate on every call.
        val adsConsentModule = application.getAdsConsentModule()
        initInterstitials(adsConsentModule)
        initBanners(adsConsentModule)
        initNatives()

        // isInitialized is true here only for free users, so only they get a remoteConfig; for
        // other users getFirebaseLong always returns the code defaults.
        state = State.INITIALIZED
        if (isInitialized()) {
            initRemoteConfig()
        }
        // Runs after initRemoteConfig so that its remoteConfigFetch already sees remoteConfig and
        // the listener and can start the first fetch.
        initAppOpenAds(activity.application, adsConsentModule)
    }

    @Synchronized
    fun onDestroy() {
        createdCount -= 1
        if (createdCount > 0) return

        state = State.NOT_INITIALIZED
        interstitialWaterfall?.onDestroy()
        interstitialWaterfall = null
        bannerWaterfall?.onDestroy()
        bannerWaterfall = null
        appOpenAdsWaterfall?.onDestroy()
        appOpenAdsWaterfall = null
        // Once this is null, paid events are dropped until the next onCreate.
        reportAnalyticsLtv = null
    }

    /**
     * Each wrapper is built with this object as its listener; events arriving after the last
     * onDestroy are dropped.
     */
    override fun onPaidEvent(type: PaidAdType, value: PaidAdValue) {
        reportAnalyticsLtv?.invoke(type, value)
    }

    @Synchronized
    fun onStart(activity: Activity, bannerLayout: ViewGroup?) {
        startedCount += 1
        state = State.RUNNING
        // state was just set to RUNNING, so this branch is taken only for users who are not free,
        // and their banner container is hidden.
        if (!isRunning()) {
            bannerLayout?.visibility = View.GONE
            return
        }
        interstitialWaterfall?.onStart(activity)
        if (bannerLayout != null) {
            bannerLayout.visibility = View.VISIBLE
            bannerWaterfall?.onStart(activity, bannerLayout)
        }
        // Throttled inside remoteConfigFetch, so restarting activities often does not refetch.
        remoteConfigFetch()
    }

    @Synchronized
    fun onStop() {
        startedCount -= 1
        if (startedCount > 0) return
        state = State.INITIALIZED
        interstitialWaterfall?.onStop()
        bannerWaterfall?.onStop()
    }

    /**
     * Returns without calling onFinish when the user is not free or state is not INITIALIZED,
     * which includes any time an activity is started.
     */
    fun preloadAppOpen(onFinish: (Boolean) -> Unit) {
        if (!isInitialized()) return
        appOpenAdsWaterfall?.loadAd(onFinish)
    }

    fun showAppOpen(activity: Activity, onFinish: (Boolean) -> Unit) {
        if (!isInitialized()) return
        appOpenAdsWaterfall?.showAdIfAvailable(activity, onFinish)
    }

    /**
     * Works only while at least one activity is started and the user is free.
     */
    fun showInterstitial() {
        if (!isRunning()) return
        interstitialWaterfall?.showInterstitial()
    }

    //  ----------
    //  CONFIG
    //  ----------
    private fun initAppOpenAds(application: Application, adsConsentModule: AdsConsentModule) {
        // The fetch starts before the wrapper exists; the completion listener reads
        // appOpenAdsWaterfall when it runs, so it still reaches the new wrapper.
        if (appOpenAdsWaterfall == null) {
            remoteConfigFetch()
            appOpenAdsWaterfall = AppOpenAdsWrapper(
                useCase!!.getAppOpenAdsFactory(),
                adsConsentModule,
                application,
                this
            )
        }
        // Reapplied on every onCreate from the last activated value; without a remoteConfig the
        // wrapper keeps its own isEnabled.
        remoteConfig?.getValue("APP_OPEN_ADS_ENABLED")?.asBoolean()?.let {
            appOpenAdsWaterfall?.isEnabled = it
        }
    }

    private fun initInterstitials(adsConsentModule: AdsConsentModule) {
        if (interstitialWaterfall == null) {
            interstitialWaterfall = InterstitialWrapper(
                useCase!!.getInterstitialFactory(),
                interstitialParameters,
                adsConsentModule,
                adPreferencesDataSource,
                this,
                onDisplayedInternal
            )
        }

        interstitialWaterfall?.onCreate()
    }

    private fun initBanners(adsConsentModule: AdsConsentModule) {
        if (bannerWaterfall == null) {
            bannerWaterfall = BannerWrapper(
                useCase!!.getBannerFactory(),
                bannerParameters,
                adsConsentModule,
                this
            )
        }

        bannerWaterfall?.onCreate()
    }

    private fun initNatives() {
        if (nativeWaterfall == null) {
            nativeWaterfall = NativeWrapper(useCase!!.getNativeAdsFactory(), this)
        }
    }

    private fun initRemoteConfig() {
        if (remoteConfig != null) return

        remoteConfig = FirebaseRemoteConfig.getInstance()
        // Runs after every fetchAndActivate, whether or not it succeeded, and pushes the activated
        // values to the use case and the app-open wrapper.
        remoteConfigOnComplete = OnCompleteListener { task ->
            Timber.d("Firebase finished fetching -> SUCCESS=${task.isSuccessful}")
            useCase!!.updateRemoteConfig()
            remoteConfig?.getValue("APP_OPEN_ADS_ENABLED")?.asBoolean()?.let {
                appOpenAdsWaterfall?.isEnabled = it
            }
        }

        // Applies the values already activated right away; network fetches happen only through
        // remoteConfigFetch.
        useCase!!.run {
            updateRemoteConfig()
        }
    }

    //  ----------
    //  INTERNALS
    //  ----------
    private fun isInitialized() =
        state == State.INITIALIZED && AppSettingsManager.getInstance().isFree

    private fun isRunning() = state == State.RUNNING && AppSettingsManager.getInstance().isFree

    private fun remoteConfigFetch() {
        val remoteConfig = this.remoteConfig ?: return
        val onComplete = this.remoteConfigOnComplete ?: return
        val lastFetchTimeMillis = remoteConfig.info.fetchTimeMillis
        val now = System.currentTimeMillis()
        // 960000 ms is 16 minutes; for example, a fetch 600000 ms ago is skipped and logged as 600
        // seconds ago.
        if (now - lastFetchTimeMillis > 960000) {
            remoteConfig.fetchAndActivate().addOnCompleteListener(onComplete)
        } else {
            Timber.d("FirebaseRemoteConfig last fetch call was ${(now - lastFetchTimeMillis) / 1000} seconds ago, ignoring fetch")
        }
    }

    //  ----------
    //  PARAMETERS
    //  ----------
    private val onDisplayedInternal = object : OnInterstitialDisplayed {
        override fun invoke() {
            onInterstitialDisplayed?.invoke()
        }
    }

    private val interstitialParameters = object : InterstitialDynamicParameters {
        override fun getClicksNeededForZappingInterstitial(): Int {
            return getFirebaseLong(
                "interactions_between_interstitials",
                3
            ).toInt()
        }

        override fun getTimeBetweenInterstitialsMillis(): Long {
            // The interval shrinks as sessions accumulate, kept between 120 and 300 seconds
            val firebaseSeconds = getFirebaseTimeBetweenInterstitials()
            // With the default 90 seconds: 0 sessions gives 90/log10(1) = infinity, clamped to
            // 300000 ms; 1 session gives 90/0.301 ≈ 299, so 299000 ms; 9 sessions gives 90/1 = 90,
            // raised to 120000 ms.
            val currentSessionSeconds =
                (firebaseSeconds / log10(MyApplication.getInstance().appUsageTrackerModule.getSessionsCount() + 1.0))
            return currentSessionSeconds.coerceIn(120.0, 300.0).roundToLong() * 1000
        }

        override fun getTimeToFirstInterstitialMillis(): Long {
            // Default 600 seconds becomes 600000 ms before the first interstitial.
            return getFirebaseLong(
                "time_to_first_interstitial",
                600
            ) * 1000
        }

        private fun getFirebaseTimeBetweenInterstitials(): Long {
            return getFirebaseLong(
                "constant_time_between_interstitial",
                90
            )
        }
    }

    private val bannerParameters = object : BannerDynamicParameters {
        override fun getRestartTimeMillis(): Long {
            // Default 120 seconds becomes a 120000 ms banner restart time.
            return getFirebaseLong(
                "HUAWEI_RESTART_BANNER_SECONDS",
                120
            ) * 1000
        }
    }

    private fun getFirebaseLong(key: String, default: Long): Long {
        val value = remoteConfig?.getValue(key)
        // A value from the remote server or from registered defaults wins; a static source or a
        // null remoteConfig falls back to the default passed in.
        return when (value?.source) {
            FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT,
            FirebaseRemoteConfig.VALUE_SOURCE_REMOTE ->
                value!!.asLong()
            else ->
                default
        }
    }
}
