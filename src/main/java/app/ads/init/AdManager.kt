/*
 * Coordinates the app's ads as a single process-wide object. It counts live activities and banner
 * containers, waits for user consent before touching any ad SDK, then builds the interstitial,
 * banner, rewarded and app open managers and feeds them Firebase Remote Config values. The
 * lifecycle calls onCreate/onDestroy and onBannerAttached/onBannerDetached move displayState
 * between none, activity and banner, and they synchronize on the object. When consent arrives
 * later, onCmpChanged2 replays the setup for the activity and container remembered through weak
 * references. Paid ad events come in through onItem, which adds up a USD lifetime value and then
 * passes each event on to an optional external listener.
 */
package app.ads.init

import accountstatus.AccountStatusProvider
import adevents.AdEventFactory
import listeners.ItemListener
import adsconfig.AdsConfig
import app.splash.ApiKeyHolder
import player.items.AnalyticsReporter
import app.prilemex.RadioApplication
import ads.appopen.AppOpenAdManager
import ads.appopen.AppOpenRemoteParameters
import ads.appopen.AppOpenAdHolder as LoadedAppOpenAd
import appopencallbacks.AppOpenEventListener
import app.ads3.BannerWrapper
import bannercallbacks.BannerEventListener
import app.consent2.ConsentManager
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import eventfactories.DefaultAdEventFactory
import fetchlisteners.FetchCompleteListener
import interstitial.InterstitialManager
import interstitialcallbacks.InterstitialEventListener
import timber.log.Timber
import app.wrapper.AdPreferences
import prefs.LtvTracker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfig
import com.garlano.coreprovider.ads.domain.PaidAdValue
import app.job.RewardManager
import app.database2.DatabaseManager
import session.SessionState
import showcallbacks.AppOpenShowCallback
import testdevices.TestDeviceIds
import userproperties.UserPropertyLogger
import android.app.Activity
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.amazon.device.ads.DTBInterstitialActivity
import com.garlano.ituner.ad.usecase.IgnoredCurrencyException
import com.applovin.adview.AppLovinFullscreenActivity
import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity
import com.criteo.publisher.CriteoInterstitialActivity
import com.criteo.publisher.adview.MraidExpandedActivity
import com.facebook.ads.AudienceNetworkActivity
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity
import com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.inmobi.ads.rendering.InMobiAdActivity
import com.mbridge.msdk.activity.MBCommonActivity
import com.pubmatic.sdk.webrendering.mraid.POBVideoPlayerActivity
import com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity
import com.tappx.sdk.android.InterstitialAdActivity
import com.tappx.sdk.android.VideoAdActivity
import com.unity3d.services.ads.adunit.AdUnitActivity
import com.vungle.ads.internal.ui.VungleActivity
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity
import net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity
import org.json.JSONObject

/**
 * The lateinit fields adsConfig, consentManager and adPreferences must be assigned before any
 * lifecycle call or getter that reads them; otherwise Kotlin throws
 * UninitializedPropertyAccessException.
 */
object AdManager : ItemListener {
    /** The singleton, as the Java callers name it. */
    @JvmField
    val instance: AdManager = this

    // native ads session variables
    val sessionFlagRef = AtomicReference(SessionState.DEFAULT)
    /**
     * Holds the same session state as sessionFlagRef, reduced to whether it equals
     * SessionState.DISABLED. updateNativeAdsSession sets it on an IO coroutine, so for a short
     * time it can lag behind sessionFlagRef.
     */
    val sessionFlag = AtomicBoolean(SessionState.DEFAULT == SessionState.DISABLED)

    /**
     * The lazy wrapper puts off FirebaseRemoteConfig.getInstance() until the first read, so
     * Firebase only has to be ready by then.
     */
    private val remoteConfigLazy = lazy { RemoteConfig.getInstance() }
    val remoteConfig: RemoteConfig
        get() = remoteConfigLazy.value

    /**
     * Guards the one-time MobileAds setup in initAds. It is only read and written from initAds,
     * which runs only under the object's monitor from onCreate and onCmpChanged2.
     */
    private var mobileAdsInitialized = false
    @JvmField
    var needsConsent = true

    lateinit var adsConfig: AdsConfig
    lateinit var consentManager: ConsentManager
    lateinit var adPreferences: AdPreferences
    var adEventFactory: AdEventFactory = DefaultAdEventFactory(18)

    private val interstitialListener = InterstitialEventListener(18)
    private val bannerListener = BannerEventListener(0)
    private val appOpenListener = AppOpenEventListener(17)

    @JvmField var interstitialManager: InterstitialManager? = null
    @JvmField var nativeBannerManager: BannerWrapper? = null
    private var collapsibleBannerManager: BannerWrapper? = null
    @JvmField
    var rewardManager: RewardManager? = null
    @JvmField var appOpenManager: AppOpenAdManager? = null
    /**
     * True only when the collapsible banner unit was actually chosen in initCollapsibleBanners.
     * onBannerDetached compares it with the current remote flag.
     */
    var collapsibleBannersEnabled: Boolean = false

    // What is on screen: nothing, an activity, or an activity showing a banner
    const val STATE_NONE = 1
    const val STATE_ACTIVITY = 2
    const val STATE_BANNER = 3

    /**
     * bannerCount and activityCount go up in onBannerAttached and onCreate and down in
     * onBannerDetached and onDestroy. State is only torn down when a count falls back to zero or
     * below.
     */
    private var bannerCount = 0
    // activity attached
    private var activityCount = 0
    private var displayState = STATE_NONE
    /**
     * Both references are weak, so a remembered activity or container can still be
     * garbage-collected while consent is pending.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var groupRef: WeakReference<ViewGroup?>? = null

    // LTV tracking and an external revenue listener
    var ltvTracker: LtvTracker? = null
    var externalRevenueListener: ItemListener? = null

    // False for the full-screen activities of the ad networks
    fun isAppActivity(activity: Activity): Boolean {
        // Google's AdActivity is imported, so the Tappx activity with the same simple name is
        // written fully qualified.
        return !(activity is AdActivity ||
                activity is AudienceNetworkActivity ||
                activity is InMobiAdActivity ||
                activity is AdUnitActivity ||
                activity is AppLovinFullscreenActivity ||
                activity is TTFullScreenVideoActivity ||
                activity is InneractiveFullscreenAdActivity ||
                activity is InneractiveRichMediaVideoPlayerActivityCore ||
                activity is POBFullScreenActivity ||
                activity is POBVideoPlayerActivity ||
                activity is MBCommonActivity ||
                activity is VungleActivity ||
                activity is com.tappx.sdk.android.AdActivity ||
                activity is InterstitialAdActivity ||
                activity is VideoAdActivity ||
                activity is MraidInterstitialActivity ||
                activity is VastInterstitialActivity ||
                activity is CriteoInterstitialActivity ||
                activity is MraidExpandedActivity ||
                activity is ApsInterstitialActivity ||
                activity is DTBInterstitialActivity)
    }

    /**
     * True while the boolean preference read through DatabaseManager is false. With the default of
     * false, an unset preference makes this true, and the ads paths below then go ahead.
     */
    val isAdsRestricted: Boolean
        get() = !DatabaseManager.getBooleanPreference(adsConfig.context, 2132018156, false)
    val isAdShowable: Boolean
        get() {
            // Nothing is showable while isAdsRestricted is false. Otherwise any state except
            // STATE_NONE allows ads.
            if (!this.isAdsRestricted) {
                return false
            }
            when (displayState) {
                STATE_NONE -> {
                    return false
                }
                STATE_ACTIVITY -> {
                    return true
                }
                STATE_BANNER -> {
                    return true
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    val isBannerActive: Boolean
        get() = (displayState == STATE_BANNER) && this.isAdsRestricted

    fun showBanner(activity: Activity, group: ViewGroup?) {
        // A container passed in while no banner state is active, or while isAdsRestricted is
        // false, is hidden so it does not take up empty space.
        if (!this.isBannerActive) {
            if (group != null) {
                group.visibility = View.GONE
            }
            return
        }

        // Showing a banner also starts the interstitial manager for this activity. Afterwards
        // fetchRemoteConfig refreshes the settings, or reapplies them if they are fresh.
        interstitialManager?.start(activity)
        if (group != null) {
            group.visibility = View.VISIBLE
            collapsibleBannerManager?.show(activity, group)
        }
        this.fetchRemoteConfig()
    }

    fun fetchRemoteConfig() {
        val info = remoteConfig.getInfo()
        val currentTimeMillis = System.currentTimeMillis()
        val lastFetch = info.fetchTimeMillis
        // Fetches are throttled to one per 16 minutes (960,000 ms). For example, a fetch 300
        // seconds ago gives 300,000 ≤ 960,000, so the values already activated are reapplied to
        // adsConfig, the app open manager and the native session instead of making a network call.
        if (currentTimeMillis - lastFetch <= (16 * 60L * 1000)) {
            Timber.d("FirebaseRemoteConfig last fetch call was " + (currentTimeMillis - lastFetch) / 1000 + " seconds ago, ignoring fetch")
            adsConfig.update()
            this.updateAppOpenConfig()
            this.updateNativeAdsSession()
            return
        }
        // fetchAndActivate runs asynchronously, so the values it brings are not visible to the
        // code that runs right after this call.
        remoteConfig.fetchAndActivate().addOnCompleteListener(FetchCompleteListener(23))
    }


    fun showAppOpenAd(activity: Activity, checkRules: Boolean): Boolean {
        var shown = false
        // Shows an app open ad only when ads are showable and consent is settled. The result is
        // true only if the loaded ad's show call returned true; every early return yields false.
        if (this.isAdShowable && !needsConsent) {
            val manager = appOpenManager
            if (manager != null) {
                // Locks the manager so its state, retry count and current ad are read and changed
                // together with its own callbacks.
                synchronized(manager) {
                    // shouldReload holds the APP_OPEN_ADS_ENABLED flag that updateAppOpenConfig
                    // wrote, so a disabled flag blocks every show.
                    if (!manager.shouldReload) {
                        Timber.d("Component disabled, ignoring show() request")
                    } else {
                        when (manager.state) {
                            // Manager states 1, 2, 5 and 6 do nothing here. onDestroy leaves a
                            // manager in state 6.
                            1, 2, 5, 6 -> {
                            }
                            3 -> {
                                val params = manager.remoteParams
                                // In state 3, with multiple ads enabled and at least three
                                // retries, the manager is reset and a new load is requested once
                                // an hour has passed since loading started. For example, a load
                                // that started 70 minutes ago gives 1 hour ≥ 1, so the reset
                                // happens.
                                if (params.isEnabledShowOnResume && params.multipleAds && manager.retryCount >= 3) {
                                    val lastLoadTime = manager.loadStartTime
                                    if (lastLoadTime != 0L && TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastLoadTime) >= 1L) {
                                        manager.state = 1
                                        manager.retryCount = 0
                                        manager.requestLoad()
                                    }
                                }
                            }
                            else -> {
                                // These timing rules apply only when the caller asks for them and
                                // the app is returning from the background with show-on-resume
                                // enabled. With multiple ads turned off, no background ad is shown
                                // at all.
                                if (checkRules) {
                                    val params = manager.remoteParams
                                    if (params.isEnabledShowOnResume && manager.wasInBackground) {
                                        if (!params.multipleAds) {
                                            return shown
                                        }
                                        val adPrefs = manager.adSourceProvider
                                        val sharedPreferences = adPrefs.sharedPreferences
                                        // Time the last app open ad was shown
                                        var lastShown = -1L
                                        if (sharedPreferences != null) {
                                            lastShown = sharedPreferences.getLong((adPrefs.resources as Resources).getString(2132018159), -1L)
                                        }
                                        // When app open ads count as interstitials, the later of
                                        // the two last-shown times applies, so an interstitial
                                        // also starts the waiting period.
                                        if (manager.countsAsInterstitial) {
                                            lastShown = Math.max(lastShown, manager.adSourceProvider.lastAdShownTime())
                                        }
                                        // Whole minutes since the last ad must reach
                                        // minutesBetweenBackgroundAds. For example, 4 minutes
                                        // elapsed with a limit of 10 gives 4 < 10, so the show is
                                        // refused.
                                        if (lastShown != 0L && (System.currentTimeMillis() - lastShown) / 60000L < manager.remoteParams.minutesBetweenBackgroundAds) {
                                            Timber.d("Can't show app open, X minutes haven't passed yet")
                                            return shown
                                        }
                                    }
                                }
                                val ad = manager.currentAd
                                if (ad != null) {
                                    Timber.d("About to show AppOpen ad for activity=$activity")
                                    shown = (ad as LoadedAppOpenAd).show(activity, AppOpenShowCallback(manager, 2))
                                }
                            }
                        }
                    }
                }
            }
        }
        return shown
    }

    fun updateAppOpenConfig() {
        val config = remoteConfig
        val manager = appOpenManager ?: return
        val flag = remoteConfig.getValue("APP_OPEN_ADS_ENABLED")
        // Values whose source is 1 or 2, the default and remote sources in Firebase Remote Config,
        // are read as given. The static source, meaning no value at all, falls back to true. The
        // same check appears for every flag below.
        val enabled =
            if (flag.source == 1 || flag.source == 2) {
                flag.asBoolean()
            } else {
                true
            }

        val params =
            try {
                // Each JSON key falls back on its own: show from background false, splash session
                // 2, background session 2, multiple false, 10 minutes. For example,
                // {"app_open_multiple":true} gives multiple = true with all other defaults. JSON
                // that cannot be parsed falls back to AppOpenRemoteParameters.DEFAULT as a whole.
                val json = JSONObject(config.getValue("APP_OPEN_PARAMS").asString())
                val enableShowFromBackground = runCatching { json.getBoolean("enable_show_from_background") }.getOrDefault(false)
                val splashSession = runCatching { json.getInt("app_open_splash_session") }.getOrDefault(2)
                val fromBackgroundSession = runCatching { json.getInt("app_open_from_background_session") }.getOrDefault(2)
                val multiple = runCatching { json.getBoolean("app_open_multiple") }.getOrDefault(false)
                val minutesBetweenBackgroundAds = runCatching { json.getInt("minutes_between_background_ads") }.getOrDefault(10)
                AppOpenRemoteParameters(
                    splashSession,
                    enableShowFromBackground,
                    multiple,
                    fromBackgroundSession,
                    minutesBetweenBackgroundAds
                )
            } catch (e: Throwable) {
                AppOpenRemoteParameters.DEFAULT
            }

        // Both values are written without locking the manager, while showAppOpenAd reads them
        // under its lock.
        manager.shouldReload = enabled
        manager.remoteParams = params
    }


    fun updateNativeAdsSession() {
        val flag = remoteConfig.getValue("SHOW_NATIVE_ADS_SESSION")
        val item =
            if (flag.source == 1 || flag.source == 2) {
                // A remote number that SessionState does not accept falls back to
                // SessionState.DEFAULT instead of throwing.
                runCatching { SessionState(flag.asLong().toInt()) }.getOrDefault(SessionState.DEFAULT)
            } else {
                SessionState.DEFAULT
            }

        sessionFlagRef.set(item)
        // The boolean mirror is set on a background coroutine, after sessionFlagRef already holds
        // the new state.
        GlobalScope.launch(Dispatchers.IO) {
            sessionFlag.set(item == SessionState.DISABLED)
        }
    }

    /**
     * Revenue counts toward lifetime value only when a tracker is set, the amount is positive and
     * the currency is USD. The external listener is called in every case.
     */
    override fun onItem(type: Int, info: PaidAdValue) {
        val tracker = ltvTracker
        if (tracker != null) {
            val value = info.valueMicros
            if (value > 0L) {
                val currencyCode = info.currencyCode
                if (currencyCode != "USD") {
                    // Non-USD revenue is left out of the total and reported to Crashlytics as a
                    // non-fatal exception.
                    CrashReporter.getInstance().recordException(IgnoredCurrencyException("Ignored currency code $currencyCode"))
                } else {
                    val preferences = tracker.preferences as AdPreferences
                    // The total is kept in micros. For example, a stored 1,500,000 plus 250,000
                    // gives 1,750,000, which is saved and then set as the user property USER_LTV
                    // "1750000".
                    val total = (preferences.sharedPreferences as SharedPreferences).getLong("appgen.ads.analytics_ltv_usd", 0L) + value
                    val logger = Timber.tag("Ads")

                    // Maps the ad type to a label for the log only: 1 banner, 2 interstitial, 3
                    // native, 4 app open, anything else "null".
                    logger.d(StringBuilder("Invoked analytics LTV use case ").append(when (type) {
                        1 -> "BANNER"
                        2 -> "INTERSTITIAL"
                        3 -> "NATIVE"
                        4 -> "APP_OPEN"
                        else -> "null"
                    }).append(" (total=").append(total).append("): ").append(info).toString())

                    val editor = (preferences.sharedPreferences as SharedPreferences).edit()
                    editor.putLong("appgen.ads.analytics_ltv_usd", total)
                    editor.apply()
                    val reporter = tracker.analytics as AnalyticsReporter
                    UserPropertyLogger.setUserProperty("USER_LTV", total.toString(), reporter.providers)
                }
            }
        }

        externalRevenueListener?.onItem(type, info)
    }


    fun initCollapsibleBanners() {
        // The banner manager is built once and reused. Calling this again only unlocks it.
        if (collapsibleBannerManager == null) {
            val config = remoteConfig
            var useCollapsible: Boolean
            val flag = config.getValue("USE_COLLAPSIBLE_BANNERS")
            useCollapsible = if (flag.source == 1 || flag.source == 2) {
                flag.asBoolean()
            } else {
                false
            }
            val maxKey: ApiKeyHolder
            // The collapsible unit is used only when the remote flag is on and adsConfig provides
            // such a unit. Otherwise the regular banner unit is used and collapsibleBannersEnabled
            // stays false.
            if (useCollapsible) {
                if (adsConfig.hasCollapsibleBanner) {
                    maxKey = adsConfig.collapsibleBannerUnit
                    useCollapsible = true
                } else {
                    maxKey = adsConfig.bannerUnit
                    useCollapsible = false
                }
            } else {
                maxKey = adsConfig.bannerUnit
                useCollapsible = false
            }

            collapsibleBannersEnabled = useCollapsible

            collapsibleBannerManager = BannerWrapper(
                maxKey,
                bannerListener, consentManager, this
            )
        }

        val banner = collapsibleBannerManager!!
        // Unlocks the manager under its own monitor, whether it was just built or reused.
        synchronized(banner) { banner.locked = false }
    }


    @Synchronized
    fun onCmpChanged2() {

        // Once needsConsent has turned false, this early return makes every later call do nothing.
        if (!needsConsent) {
            // If we already inited the ads, we don't need to do anything here
            Timber.d("AdManager onCmpChanged(), was already initialized before")
            return
        }

        val app = RadioApplication.instance
        // Consent is read from the application's consent manager, not from the consentManager
        // field.
        val consentManager = app.consentManager

        needsConsent = !consentManager.canRequestAds()
        if (!needsConsent) {
            Timber.d("AdManager onCmpChanged(), executing late init")
            val weakRef = activityRef
            if (weakRef != null) {
                val act = weakRef.get()
                if (act != null) {
                    // The setup replayed depends on what was on screen when consent was still
                    // pending. The banner case also shows the banner in the remembered container,
                    // if that container still exists. STATE_NONE only clears the references.
                    when (displayState) {
                        STATE_ACTIVITY -> {
                            this.initAds(act)
                        }
                        STATE_BANNER -> {
                            val containerRef = groupRef
                            var adContainer: ViewGroup? = null
                            if (containerRef != null) {
                                adContainer = containerRef.get()
                            }
                            this.initAds(act)
                            this.showBanner(act, adContainer)
                            this.updateNativeAdsSession()
                        }

                        else -> {
                        }
                    }
                    // The references are released only after a successful late setup. If the
                    // activity was already collected, they stay as they are.
                    activityRef?.clear()
                    activityRef = null
                    groupRef?.clear()
                    groupRef = null
                    return
                }
            }
        }
    }

    @Synchronized
    fun onCreate(act: Activity) {
        // Records the newest activity for a late setup and forgets any banner container, since
        // only banner attachment sets groupRef.
        ++activityCount
        displayState = STATE_ACTIVITY
        activityRef = WeakReference(act)
        groupRef = null

        if (this.needsConsent) {
            Timber.d("AdManager.onCreate(), we need user consent")
            return
        }

        Timber.d("AdManager.onCreate(), we have consent")
        this.initAds(act)
    }

    /**
     * Called on every onCreate after consent and once from onCmpChanged2. Each manager is created
     * only if it is missing, so repeated calls mostly unlock and refresh the existing ones.
     */
    private fun initAds(act: Activity) {
        if (!mobileAdsInitialized) {
            mobileAdsInitialized = true

            val context = adsConfig.context
            val builder = MobileAds.getRequestConfiguration().toBuilder()
            // Debuggable builds register the test device ids
            val testDeviceIds: List<String> =
                if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    // Double-checked caching: the test device id list is loaded at most once,
                    // under the TestDeviceIds lock.
                    TestDeviceIds.cached ?: synchronized(TestDeviceIds) {
                        TestDeviceIds.cached ?: TestDeviceIds.load(context).also { TestDeviceIds.cached = it }
                    }
                } else {
                    emptyList()
                }
            MobileAds.setRequestConfiguration(builder.setTestDeviceIds(testDeviceIds).build())
            MobileAds.initialize(context)
            // Ad audio starts muted, at volume zero, for all Mobile Ads requests.
            MobileAds.setAppVolume(0.0f)
            MobileAds.setAppMuted(true)
        }
        if (interstitialManager == null) {
            val config = remoteConfig
            var appOpenIsInterstitial: Boolean
            val appOpenFlag = config.getValue("ADS_APP_OPEN_IS_INTERSTITIAL")
            appOpenIsInterstitial = if (appOpenFlag.source == 1 || appOpenFlag.source == 2) {
                appOpenFlag.asBoolean()
            } else {
                true
            }

            val config2 = remoteConfig
            var waitingForPremium: Boolean
            val premiumFlag = config2.getValue("ADS_WAITING_FOR_PREMIUM")
            waitingForPremium = if (premiumFlag.source == 1 || premiumFlag.source == 2) {
                premiumFlag.asBoolean()
            } else {
                true
            }


            interstitialManager = InterstitialManager(
                waitingForPremium,
                appOpenIsInterstitial,
                adsConfig.interstitialUnit,
                interstitialListener,
                consentManager,
                adPreferences,
                this,
                adEventFactory
            )
        }
        val interstitial = interstitialManager!!
        // Unlocked on every call, including right after the manager is created.
        synchronized(interstitial) { interstitial.locked = false }

        this.initCollapsibleBanners()

        if (nativeBannerManager == null) {
            nativeBannerManager = BannerWrapper(
                adsConfig.secondaryBannerUnit,
                bannerListener,
                consentManager, this
            )
        }

        if (rewardManager == null) {
            rewardManager = RewardManager(
                adsConfig.rewardedUnit,
                this
            )
        }

        // The settings are refreshed here only while an activity, and no banner, is on screen and
        // isAdsRestricted is true. The banner path refreshes them through showBanner instead.
        if ((displayState == STATE_ACTIVITY) && this.isAdsRestricted) {
            this.fetchRemoteConfig()
            adsConfig.update()
            this.updateNativeAdsSession()
        }

        val app = act.application
        if (appOpenManager == null) {
            val config = remoteConfig
            var isInterstitial: Boolean
            val flag = config.getValue("ADS_APP_OPEN_IS_INTERSTITIAL")
            isInterstitial = if (flag.source == 1 || flag.source == 2) {
                flag.asBoolean()
            } else {
                true
            }
            val accounts = RadioApplication.instance
            appOpenManager =
                AppOpenAdManager(
                    adsConfig.appOpenUnit,
                    isInterstitial, consentManager,
                    adPreferences,
                    AccountStatusProvider(accounts, 15), app, this,
                    appOpenListener
                )
            // A newly built app open manager triggers a fetch. updateAppOpenConfig below then
            // applies whatever values are active now.
            this.fetchRemoteConfig()
        }
        this.updateAppOpenConfig()
    }

    @Synchronized
    fun onDestroy() {
        // Only the last activity's destroy clears the state. Earlier ones just decrement the
        // count.
        --activityCount
        if (activityCount > 0) {
            return
        }
        displayState = STATE_NONE
        activityRef?.let { activityRef!!.clear() }
        activityRef = null
        groupRef?.let { groupRef!!.clear() }
        groupRef = null

        // Without consent no managers were created, so only the screen state needed resetting.
        if (needsConsent) {
            return
        }

        // Dropping these references makes the next initAds build fresh managers.
        // nativeBannerManager and rewardManager are kept and reused.
        interstitialManager?.let {
            it.stop()
            interstitialManager = null
        }

        collapsibleBannerManager?.let {
            it.destroy()
            collapsibleBannerManager = null
        }

        collapsibleBannersEnabled = false

        appOpenManager?.let {
            // Disables the app open manager under its lock, clears its pending handler messages
            // and its loaded ad, and leaves it in state 6, which showAppOpenAd ignores.
            synchronized(it) {
                it.shouldReload = false
                it.mainHandler.removeCallbacksAndMessages(null)
                it.currentAd = null
                it.state = 6
            }
            appOpenManager = null
        }
    }

    @Synchronized
    fun onBannerAttached(act: Activity, group: ViewGroup?) {
        ++bannerCount
        displayState =
            STATE_BANNER
        activityRef = WeakReference(act)
        groupRef = WeakReference(group)

        // With consent pending, the container is hidden only while isAdsRestricted is false.
        // onCmpChanged2 later shows the banner in the remembered container.
        if (needsConsent) {
            // We must wait for the CMP
            if (!this.isAdsRestricted && group != null) {
                group.visibility = View.GONE
            }
            return
        }

        this.showBanner(act, group)
    }

    @Synchronized
    fun onBannerDetached() {
        // Only the last detach runs the reset below. It returns displayState to STATE_ACTIVITY so
        // that interstitials can still run.
        --bannerCount
        if (bannerCount > 0) {
            return
        }
        displayState = STATE_ACTIVITY
        if (needsConsent) {
            return
        }

        // Resets the interstitial manager to state 1 and unlocks it, after removing its pending
        // handler work.
        interstitialManager?.let {
            synchronized(it) {
                it.handler.removeCallbacksAndMessages(null)
                it.state = 1
                it.locked = false
            }
        }

        // Cancels the banner's current work and resets its retry count, so that the next attach
        // starts from scratch.
        collapsibleBannerManager?.let {
            synchronized(it) {
                it.locked = false
                it.cancel()
                it.retryCount = 0
                it.reset()
            }
        }

        if (!needsConsent) {
            // If the remote collapsible flag now differs from the one in use, the banner manager
            // is rebuilt. For example, a flag that turned true while collapsibleBannersEnabled is
            // false destroys the manager, and initCollapsibleBanners then builds one with the
            // collapsible unit.
            if (adsConfig.hasCollapsibleBanner) {
                val config = remoteConfig
                var useCollapsible: Boolean
                val flag = config.getValue("USE_COLLAPSIBLE_BANNERS")
                useCollapsible = if (flag.source == 1 || flag.source == 2) {
                    flag.asBoolean()
                } else {
                    false
                }


                if (useCollapsible != collapsibleBannersEnabled) {
                    collapsibleBannerManager?.destroy()
                    collapsibleBannerManager = null
                    collapsibleBannersEnabled = false

                    this.initCollapsibleBanners()
                }
            }
        }
    }
}
