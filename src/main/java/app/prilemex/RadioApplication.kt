/*
 * Process-wide Application that builds shared services at startup and hands them to the rest of
 * the app. onCreate runs a fixed sequence: it publishes the instance, sets up image loading and
 * default preferences, and cancels a leftover sleep timer. It then wires up analytics, restores
 * and logs ad-ratio counters, configures AdManager under its monitor, connects billing and
 * registers lifecycle observers. Several lateinit fields are assigned along the way, so lazy
 * members that read them must not be touched earlier. Background work starts on GlobalScope and
 * runs alongside onCreate.
 */
package app.prilemex

import adsconfig.AdsConfig
import app.wrapper.AdPreferences
import app.config2.AppConfig
import prefs.LtvTracker
import adsratio.AdsRatioStats
import analytics.AnalyticsProvider
import analytics.AppAnalyticsManager
import android.app.ActivityManager
import android.app.Application
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.UiModeManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import app.ads.init.AdManager
import app.billing.PurchaseManager
import app.premium.UnlockListener
import com.garlano.ituner.appunlock.AppUnlockRepositoryImpl
import app.consent2.GoogleConsentManager
import app.database2.DatabaseManager
import app.media.MediaStateMapper
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession as SdkSession
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.ituner.usagetracker.AppUsageTrackerModuleImpl
import com.garlano.ituner.usagetracker.AppUsageTrackerLifecycleObserver
import callbacks.ActivityTrackingCallbacks
import com.garlano.ituner.utils.SleepTimerFinishedReceiver
import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.garlano.mytuner.dataprovider.api.ApiManager
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.screens.splash.SplashActivity
import com.google.android.gms.ads.AdActivity
import com.android.billingclient.api.BillingClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import config.ActivityFilter
import config.ProductCatalog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycle.ActivityCallbacksAdapter
import listeners.ItemListener
import player.items.AnalyticsReporter
import radio.SettingsRepository
import userproperties.UserPropertyLogger
import utils.AppUtils
import viewmodel.ViewModelHolder
import timber.log.Timber
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Also acts as AdManager's external revenue listener through ItemListener; it registers itself for
 * that in onCreate.
 */
abstract class RadioApplication : Application(), ItemListener {

    /**
     * The trace is created near the end of onCreate but not started there; reading it before then
     * throws.
     */
    lateinit var appStartTrace: Trace
    lateinit var componentHolder: SettingsRepository
    lateinit var analyticsReporter: AnalyticsReporter
    lateinit var sdkInitializer: AppUnlockRepositoryImpl
    lateinit var billingManager: PurchaseManager
    /**
     * Assigned the same SettingsRepository object as componentHolder, so both fields refer to one
     * instance.
     */
    lateinit var sessionTracker: SettingsRepository
    lateinit var consentManager: GoogleConsentManager
    lateinit var featureFlags: ViewModelHolder
    /**
     * Monitor for getDatabaseHelper, so two threads cannot both find the session missing and each
     * build one.
     */
    val lock = Any()
    /**
     * Holds the cached session; it is null until the first getDatabaseHelper call.
     */
    val dbHelper = AtomicReference<SdkSession>()
    val prefs: Lazy<SharedPreferences> = lazy { PreferenceManager.getDefaultSharedPreferences(this) }
    val config: AppConfig by lazy { AppConfig(this) }

    /**
     * Returns the cached session unless it is missing, has no database, or its raw SQLiteDatabase
     * is closed. In any of those cases it builds a new one through DatabaseManager and caches it
     * before returning it.
     */
    fun getDatabaseHelper(): SdkSession {
        synchronized(lock) {
            var daoSession = dbHelper.get()
            val sdkHelper = daoSession?.database
            if (daoSession == null || sdkHelper == null || !(sdkHelper.rawDatabase as SQLiteDatabase).isOpen) {
                daoSession = DatabaseManager.createDaoSession(this)
                dbHelper.set(daoSession)
            }
            return daoSession
        }
    }

    /**
     * Returns null when the package lookup fails, which is logged, or when the manifest declares
     * no meta-data.
     */
    fun getMetaData(): Bundle? {
        var metaData: Bundle? = null
        try {
            metaData = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            ).metaData
        } catch (ex: PackageManager.NameNotFoundException) {
            ex.printStackTrace()
        }
        return metaData
    }

    /**
     * Returns an empty string when the package info cannot be read; versionName itself may be
     * null.
     */
    fun getVersionName(): String? {
        return try {
            AppUtils.getPackageInfo(this).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Every read goes through getDatabaseHelper, so a closed database is replaced on the next
     * access.
     */
    val daoSession: SdkSession
        get() = getDatabaseHelper()

    val isNetworkAvailable: Boolean
        get() = isNetworkConnected()

    val appUsageTrackerModule: AppUsageTrackerModule by lazy { AppUsageTrackerModuleImpl() }

    /** The in-app purchase module, keyed with the manifest's billing key (none: no billing). */
    val billingModule: BillingModule by lazy {
        // The billing key is looked up in the manifest meta-data under a resource-string key; if
        // the metadata or the key is missing, an empty string is passed.
        BillingModule.getComponent(this, ProductCatalog.productIds, getMetaData()?.getString(getString(2132017927)) ?: "")
    }

    /**
     * Reads analyticsReporter on first access, so it throws if touched before onCreate assigns the
     * reporter.
     */
    val analyticsManager: AnalyticsManager2 by lazy { AppAnalyticsManager(analyticsReporter) }

    val homeTabsRepository: HomeTabsRepository by lazy { HomeTabsRepository(this) }

    /**
     * Large screens (smallest width of 600 dp or more) count as tablets.
     */
    val isTablet: Boolean
        get() = resources.configuration.smallestScreenWidthDp >= 600

    val isAndroidTV: Boolean
        get() = (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    /**
     * Returns false when there is no active network, as well as when the active one is not
     * connected.
     */
    fun isNetworkConnected(): Boolean {
        val cm = applicationContext.getSystemService("connectivity") as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that code reached from the rest of onCreate can use the companion
        // accessors; before this, those accessors throw.
        instance = this
        FirebaseRemoteConfig.getInstance().ensureInitialized()
        FirebaseCrashlytics.getInstance().log("MyApplication onCreate()")
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppUsageTrackerLifecycleObserver(appUsageTrackerModule))

        // Picasso with a 5 MB download cache
        try {
            // Picasso allows its singleton to be set only once; a second attempt throws
            // IllegalStateException, which is logged here.
            Picasso.setSingletonInstance(
                Picasso.Builder(this)
                    .downloader(OkHttp3Downloader(this, 5 * 1024 * 1024L))
                    .build()
            )
        } catch (e: IllegalStateException) {
            Timber.e("Could not customize Picasso downloader, using default parameters")
        }

        // Get default values from the settings in XML.
        val preferenceFile = packageName + "_preferences"
        // A separate flag file ("_has_set_default_values") makes the XML defaults load only once,
        // so later launches keep the user's changes.
        PreferenceManager.setDefaultValues(this, preferenceFile, 0, 2132213767, false)

        // Write "08:00" and 15 as defaults when the keys are missing
        val defaults = prefs.value
        // Each default is written only if its key is absent, so values the user already has are
        // never overwritten.
        val shouldUpdate = !defaults.contains(getString(2132018129))
        val shouldUpdate2 = !defaults.contains(getString(2132018176))
        val writeEditor = PreferenceManager.getDefaultSharedPreferences(this).edit()
        if (shouldUpdate) writeEditor.putString(getString(2132018129), "08:00")
        if (shouldUpdate2) writeEditor.putInt(getString(2132018176), 15)
        // Both defaults go through one editor and one asynchronous apply.
        writeEditor.apply()

        // Only on main process
        val activityManager = getSystemService("activity") as ActivityManager
        val pid = android.os.Process.myPid()
        val runningAppProcesses = activityManager.runningAppProcesses
        // Null when the process list is unavailable or has no entry for this pid; then the
        // sleep-timer cleanup is skipped.
        val mainProcessName = runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        if (mainProcessName == "com.tordato.radios.nz") {
            // Cancel a pending sleep timer and reset its stored value
            if (DatabaseManager.getLongPreference(
                    this,
                    2132018178,
                    0L
                ) != 0L
            ) {
                val sleepPrefs = prefs.value
                val alarmManager = getSystemService("alarm") as AlarmManager
                val intent = Intent(this, SleepTimerFinishedReceiver::class.java)
                intent.action = "com.tordato.action.ACTION_STOP_TIMER"
                // AlarmManager.cancel removes alarms whose PendingIntent matches this one by
                // component, action and request code, so these must match the scheduling side.
                val pendingIntent = PendingIntent.getBroadcast(this, 29509, intent, 335544320)
                val systemService = getSystemService("notification") as NotificationManager
                alarmManager.cancel(pendingIntent)
                pendingIntent.cancel()
                systemService.cancel(3)
                Timber.i("Cancel sleep timer")
                val editorSleepPos = sleepPrefs.edit()
                // Resetting the value to 0 stops the next start from repeating the cancellation.
                editorSleepPos.putLong(getString(2132018178), 0L)
                editorSleepPos.apply()
            }
        }

        ThemePreference.apply(this)

        ApiManager.init(this)
        ApiConfig.configure(this, getString(2132017992))
        componentHolder = SettingsRepository(this)

        // Activities excluded from the activity filter
        val application = this as BeldaNexApplication
        val excludedActivities = listOf(SplashActivity::class.java, AdActivity::class.java)
        val activityFilter = ActivityFilter(application)
        activityFilter.excludedActivities = excludedActivities
        application.registerActivityLifecycleCallbacks(ActivityCallbacksAdapter(activityFilter, activityFilter))

        val analytics = AnalyticsProvider(this)
        // Must be assigned before the ratio logging and before anything reads analyticsManager.
        analyticsReporter = AnalyticsReporter(Collections.singletonList(analytics))

        this.sdkInitializer = AppUnlockRepositoryImpl(this)

        // Runs on the IO dispatcher alongside the rest of onCreate; nothing here waits for it.
        GlobalScope.launch(Dispatchers.IO, block = StartupTask(this))

        // Missing metadata stops the app at startup with an Error. The two keys below may still
        // read as null.
        val metaData = getMetaData() ?: throw Error("could not access metadata")
        val appId = metaData.getString(getString(2132017928))
        val appKey = metaData.getString(getString(2132017926))
        val initManager = sdkInitializer
        MediaStateMapper.appId = appId
        MediaStateMapper.appKey = appKey
        MediaStateMapper.initializer = initManager

        GlobalScope.launch(Dispatchers.IO, block = MetadataLoader(this))

        // The flag defaults to true, so this branch runs only until the first launch clears it and
        // stores the install timestamp.
        val version = DatabaseManager.getBooleanPreference(this, 2132018145, true)
        if (version) {
            // Store the timestamp only the first time
            DatabaseManager.setBooleanPreference(
                this,
                2132018145,
                false
            )
            DatabaseManager.setLongPreference(
                this,
                2132018142,
                System.currentTimeMillis()
            )
        }

        // Restore the ads ratio counters
        val ratioPrefs = prefs.value
        val reporter = analyticsReporter
        AdsRatioStats.totalSuccessfulPlays = ratioPrefs.getLong("pref_ads_ratio_total_successful_plays", 0L)
        AdsRatioStats.totalInterstitials = ratioPrefs.getLong("pref_ads_ratio_total_interstitials", 0L)
        AdsRatioStats.totalSessions = ratioPrefs.getLong("pref_ads_ratio_total_sessions", 0L)
        AdsRatioStats.currentSessionInterstitials = ratioPrefs.getInt("pref_ads_ratio_current_session_interstitials", 0)
        // A missing key makes the !! throw, and a non-numeric entry fails toInt; either way the
        // default array is used. For example, "2,0,1,3,1" becomes [2, 0, 1, 3, 1].
        AdsRatioStats.lastFiveSessions = runCatching {
            ratioPrefs.getString("pref_ads_ratio_last_five_sessions", null)!!
                .split(',')
                .map { it.toInt() }
                .toIntArray()
        }.getOrDefault(AdsRatioStats.defaultLastFiveSessions)
        // -1 is the stored default when no write position has been saved yet.
        AdsRatioStats.nextWriteIndex = ratioPrefs.getInt("pref_ads_ratio_next_write_index", -1)

        val totalSessions = AdsRatioStats.totalSessions
        // Ratio of successful plays / total sessions
        val playsRate = if (totalSessions <= 0L) 0.0f else {
            AdsRatioStats.totalSuccessfulPlays.toFloat() / totalSessions
        }
        val totalInterstitials = AdsRatioStats.totalInterstitials
        // Ratio of total interstitials / total sessions
        val interstitialsRate = if (totalSessions <= 0L) 0.0f else {
            totalInterstitials.toFloat() / totalSessions
        }
        var sum = 0.0
        var count = 0
        for (sessionCount in AdsRatioStats.lastFiveSessions) {
            sum += sessionCount
            count++
        }
        // Average over the stored last five sessions
        val lastFiveRate = (if (count == 0) Double.NaN else sum / count).toFloat()
        val fValueToNumericString = AnalyticsReporter.formatRate(playsRate)
        val providers = reporter.providers
        UserPropertyLogger.setProperty("plays_sessions_rate", fValueToNumericString, providers)
        UserPropertyLogger.setProperty("interstitials_count", totalInterstitials.toString(), providers)
        UserPropertyLogger.setProperty("interstitials_rate", AnalyticsReporter.formatRate(interstitialsRate), providers)
        UserPropertyLogger.setProperty("interstitial_rate_last_5", AnalyticsReporter.formatRate(lastFiveRate), providers)

        // Assigned before AdManager is configured and before the consent coroutines below are
        // launched; any earlier access throws.
        consentManager = GoogleConsentManager(this)

        // Register activity lifecycle callbacks
        registerActivityLifecycleCallbacks(ActivityTrackingCallbacks(this))
        val adConsentManager = consentManager
        val adReporter = analyticsReporter
        val adMetaData = getMetaData()
        // All AdManager fields are set under its monitor, and the remote config fetch runs only
        // after sdkConfig has loaded. The LTV tracker needs the preferences assigned just above.
        synchronized(AdManager) {
            AdManager.consentManager = adConsentManager
            AdManager.adPreferences = AdPreferences(this)
            val sdkConfig = AdsConfig(this, adMetaData)
            AdManager.adsConfig = sdkConfig
            sdkConfig.update()
            AdManager.ltvTracker = LtvTracker(AdManager.adPreferences, adReporter)
            AdManager.fetchRemoteConfig()
        }
        // Launched on GlobalScope's default dispatcher; onCreate continues without waiting.
        GlobalScope.launch { setupConsent(this@RadioApplication) }
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppStartObserver())

        val billingKey = getMetaData()?.getString(getString(2132017927))
        val bridge = ProductCatalog.productIds
        // A missing billing key becomes an empty string, and then the connection block below is
        // skipped.
        val purchaseManager = PurchaseManager(this, bridge, billingKey ?: "")
        billingManager = purchaseManager
        val readyCallback = sdkInitializer
        // Build the billing client and bind to the Play Store billing service
        if (!purchaseManager.billingKey.isBlank()) {
            val oldScope = purchaseManager.scope
            // The old scope is cancelled with a message before it is replaced.
            if (oldScope != null) {
                oldScope.cancel("Creating new billing connection")
            }
            // A SupervisorJob scope lets one failing billing coroutine fail without cancelling its
            // siblings.
            purchaseManager.scope = CoroutineScope(SupervisorJob())
            val context = purchaseManager.application
            val purchasesListener = purchaseManager.purchasesListener
            if (context == null) {
                // These checks throw from onCreate and stop startup if the manager has no
                // application or purchases listener.
                throw IllegalArgumentException("Please provide a valid Context.")
            }
            if (purchasesListener == null) {
                throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
            }
            purchaseManager.billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build()
            Timber.d("Initializing billing client...")
            // The callback is set before startConnection so it is already in place when the state
            // listener reports the result.
            purchaseManager.connectionCallback = readyCallback
            // The client reports an already valid, connecting, closed or unavailable service to
            // the state listener itself; otherwise it binds to the Play Store billing service.
            purchaseManager.billingClient.startConnection(purchaseManager.stateListener)
        }
        // Registered whether or not a billing connection was started.
        billingManager.addListener(UnlockListener(this))
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(this))
        sessionTracker = componentHolder
        application.getVersionName()
        // featureFlags refers to the ViewModelHolder object itself, not to a new instance.
        featureFlags = ViewModelHolder
        GlobalScope.launch { waitForConsent(this@RadioApplication) }
        val syncObserver = LifecycleSyncObserver(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(syncObserver)
        this.appStartTrace = Trace.create("APP_CREATED_TO_PLAY_CLICKED_V2")
        val isFirstLaunch = AtomicBoolean(true)
        val atomicInteger = AtomicInteger(0)
        // This ActivityCounter and the one registered below each get their own fresh flag and
        // counter, so they share no state.
        registerActivityLifecycleCallbacks(ActivityCounter(isFirstLaunch, this, atomicInteger))
        val adCallback = this
        synchronized(AdManager) {
            // Set under the AdManager monitor, like the other AdManager fields above.
            AdManager.externalRevenueListener = adCallback
        }
        val counter2 = AtomicInteger(0)
        val flag2 = AtomicBoolean(false)
        registerActivityLifecycleCallbacks(ActivityCounter(counter2, flag2, this))
        // 0 is PackageManager.PERMISSION_GRANTED.
        val p_3 = if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) 1 else 0
        // Fine access wins over coarse. For example, when only coarse access is granted, the
        // result is "COARSE", and with neither it is "REJECTED".
        val r = if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            "FINE"
        } else if (p_3 != 0) {
            "COARSE"
        } else {
            "REJECTED"
        }
        val locationReporter = analyticsReporter
        if (r.isEmpty()) {
            return
        }
        UserPropertyLogger.setProperty("CURRENT_LOCATION", r, locationReporter.providers)
        return
    }

    companion object {
        /**
         * Renamed on the JVM so the property getter does not clash with the explicit getInstance
         * function below.
         */
        @get:JvmName("instanceValue")
        lateinit var instance: RadioApplication

        /**
         * getInstance, component and appContext all return the same object and throw if called
         * before onCreate sets it.
         */
        @JvmStatic
        fun getInstance(): RadioApplication = instance

        @JvmStatic
        fun component(): RadioApplication = instance

        val appContext: Context
            get() = instance
    }
}
