package app.prilemex

import adconfig.AdSdkConfig
import adevents.AdEventListener
import adevents.AdEventReporter
import adsratio.AdsRatioStats
import analytics.AnalyticsProvider
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.init.AdManager
import app.billing.PurchaseManager
import app.browse.MainThreadDispatcher
import app.cache.AdManagerCallback
import app.cache.TaggedHolder
import app.consent2.GoogleConsentManager
import app.database2.DatabaseManager
import app.media.MediaStateMapper
import app.session.SdkSession
import app.versioning.ComponentHolder
import billingcallbacks.BillingReadyCallback
import callbacks.ActivityTrackingCallbacks
import com.garlano.ituner.utils.SleepTimerFinishedReceiver
import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.garlano.mytuner.dataprovider.api.ApiManager
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.screens.splash.SplashActivity
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.internal.play_billing.zzb
import com.google.firebase.perf.metrics.Trace
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import config.ActivityFilter
import config.ProductCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lifecycle.ActivityCallbacksAdapter
import listeners.ItemListener
import player.items.AnalyticsReporter
import q.V0_2
import radio.SettingsRepository
import userproperties.UserPropertyLogger
import utils.AppUtils
import viewmodel.ViewModelHolder
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Application entry point. onCreate wires preferences, ads, consent, billing and lifecycle
 * observers in a fixed order.
 */
abstract class RadioApplication : O1.b_2(), ItemListener {

    lateinit var appStartTrace: Trace
    lateinit var componentHolder: ComponentHolder
    lateinit var analyticsReporter: AnalyticsReporter
    lateinit var sdkInitializer: TaggedHolder
    lateinit var billingManager: PurchaseManager
    lateinit var sessionTracker: SettingsRepository
    lateinit var consentManager: GoogleConsentManager
    lateinit var component: ViewModelHolder
    val lock = Any()
    val dbHelper = AtomicReference<SdkSession>()
    val prefs: Lazy<SharedPreferences> = lazy { getSharedPreferences(U1.r_2.b(this), 0) }

    /**
     * Returns the cached session. It is rebuilt when none exists, its helper is missing, or the
     * underlying database was closed. The lock stops two threads from creating two sessions at
     * once.
     */
    fun getDatabaseHelper(): SdkSession {
        synchronized(lock) {
            var daoSession = dbHelper.get()
            val sdkHelper = daoSession?.sdkHelper
            if (daoSession == null || sdkHelper == null || !(sdkHelper.delegate as SQLiteDatabase).isOpen) {
                daoSession = DatabaseManager.createDaoSession(this)
                dbHelper.set(daoSession)
            }
            return daoSession
        }
    }

    /**
     * Returns null if package info can't be read. onCreate throws when it gets null at the first
     * call.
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
     * Returns "" when the package lookup fails. versionName itself may still be null.
     */
    fun getVersionName(): String? {
        return try {
            AppUtils.getPackageInfo(this).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    fun isNetworkConnected(): Boolean {
        val cm = applicationContext.getSystemService("connectivity") as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that code reached from the rest of onCreate can read the instance.
        instance = this
        be.b_2.e().c()
        Sc.e_2.a().b("MyApplication onCreate()")
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())

        // Picasso with a 5 MB download cache
        try {
            // Picasso throws IllegalStateException if a singleton is already set, so the default
            // instance stays in use.
            Picasso.setSingletonInstance(
                Picasso.Builder(this)
                    .downloader(OkHttp3Downloader(this, 5 * 1024 * 1024L))
                    .build()
            )
        } catch (e: IllegalStateException) {
            Fh.d_2.a.c("Could not customize Picasso downloader, using default parameters")
        }

        // Static reads that force class initialization
        val b = k.o_2.b
        V0_2.a

        // Get default values from the settings in XML.
        val preferenceFile = U1.r_2.b(this)
        // A separate flag file makes the XML defaults load only once, so later launches keep the
        // user's changes.
        val sharedPreferences = getSharedPreferences("_has_set_default_values", 0)
        if (!sharedPreferences.getBoolean("_has_set_default_values", false)) {
            val a = U1.r_2(this)
            a.f = preferenceFile
            a.g = 0
            a.c = null
            a.e(this, 2132213767, null)
            // The flag is written only after the defaults are applied.
            sharedPreferences.edit().putBoolean("_has_set_default_values", true).apply()
        }

        // Write "08:00" and 15 as defaults when the keys are missing
        val defaults = prefs.value
        val shouldUpdate = !defaults.contains(getString(2132018129))
        val shouldUpdate2 = !defaults.contains(getString(2132018176))
        // Only keys that are missing get written, so values the user chose survive.
        val writeEditor = getSharedPreferences(U1.r_2.b(this), 0).edit()
        if (shouldUpdate) writeEditor.putString(getString(2132018129), "08:00")
        if (shouldUpdate2) writeEditor.putInt(getString(2132018176), 15)
        writeEditor.apply()

        // Only on main process
        val activityManager = getSystemService("activity") as ActivityManager
        val pid = android.os.Process.myPid()
        val runningAppProcesses = activityManager.runningAppProcesses
        // This is null if the process list is unavailable or has no entry for this pid. In that
        // case the main-process block is skipped.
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
                // The receiver, action and request code 29509 must match the ones used to schedule
                // the timer. Otherwise the cancel calls won't find that alarm.
                val pendingIntent = PendingIntent.getBroadcast(this, 29509, intent, 335544320)
                val systemService = getSystemService("notification") as NotificationManager
                alarmManager.cancel(pendingIntent)
                pendingIntent.cancel()
                systemService.cancel(3)
                Fh.d_2.a.k("Cancel sleep timer")
                val editorSleepPos = sleepPrefs.edit()
                editorSleepPos.putLong(getString(2132018178), 0L)
                editorSleepPos.apply()
            }
        }

        com.facebook.appevents.g_2.d(this)

        ApiManager.init(this)
        ApiConfig.configure(this, getString(2132017992))
        componentHolder = ComponentHolder(this, 5)

        // Activities excluded from the activity filter
        val application = this as BeldaNexApplication
        val excludedActivities = listOf(SplashActivity::class.java, AdActivity::class.java)
        val activityFilter = ActivityFilter(application)
        activityFilter.excludedActivities = excludedActivities
        application.registerActivityLifecycleCallbacks(ActivityCallbacksAdapter(activityFilter, activityFilter))

        val analytics = AnalyticsProvider(this)
        analyticsReporter = AnalyticsReporter(Collections.singletonList(analytics))

        this.sdkInitializer = TaggedHolder(this as Any)

        GlobalScope.launch(Dispatchers.IO, block = StartupTask(this))

        // Startup aborts with an Error when manifest metadata can't be read.
        val metaData = getMetaData() ?: throw Error("could not access metadata")
        // Either value is null if its key is absent from the manifest metadata.
        val appId = metaData.getString(getString(2132017928))
        val appKey = metaData.getString(getString(2132017926))
        val initManager = sdkInitializer
        MediaStateMapper.appId = appId
        MediaStateMapper.appKey = appKey
        MediaStateMapper.initializer = initManager

        GlobalScope.launch(Dispatchers.IO, block = MetadataLoader(this))

        // The flag defaults to true, so only the first run clears it and stores the current time.
        // Later runs leave the timestamp unchanged.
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
        // A missing string (the !! throws) or any non-integer entry falls back to the default
        // array. For example, "1,0,2" parses to [1, 0, 2].
        AdsRatioStats.lastFiveSessions = runCatching {
            ratioPrefs.getString("pref_ads_ratio_last_five_sessions", null)!!
                .split(',')
                .map { it.toInt() }
                .toIntArray()
        }.getOrDefault(AdsRatioStats.defaultLastFiveSessions)
        // This is -1 when no index was ever stored.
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
        // count ends up equal to the array size.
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

        consentManager = GoogleConsentManager(this)

        // Register activity lifecycle callbacks
        registerActivityLifecycleCallbacks(ActivityTrackingCallbacks(this))
        val adConsentManager = consentManager
        val adReporter = analyticsReporter
        val adMetaData = getMetaData()
        // All AdManager fields are set under its monitor, and start runs only after sdkConfig has
        // loaded. The event reporter needs the listener assigned just above.
        synchronized(AdManager) {
            AdManager.consentManager = adConsentManager
            AdManager.eventListener = AdEventListener(this, 9)
            val sdkConfig = AdSdkConfig(this, adMetaData)
            AdManager.sdkConfig = sdkConfig
            sdkConfig.load()
            AdManager.eventReporter = AdEventReporter(15, adReporter, AdManager.eventListener)
            AdManager.start()
        }
        GlobalScope.launch(block = ConsentSetupCoroutine(this))
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppStartObserver())

        // A missing key becomes "", which makes the billing setup below skip.
        val billingKey = getMetaData()?.getString(getString(2132017927))
        val bridge = ProductCatalog.productIds
        val purchaseManager = PurchaseManager(this, bridge, billingKey ?: "")
        billingManager = purchaseManager
        val readyCallback = BillingReadyCallback(this, 14)
        // Build the billing client and bind to the Play Store billing service
        if (!purchaseManager.billingKey.isBlank()) {
            val oldScope = purchaseManager.scope
            // The old scope is handed to l with a message before it is replaced.
            if (oldScope != null) {
                Ag.E_2.l(oldScope, "Creating new billing connection")
            }
            purchaseManager.scope = Ag.E_2.b(Ag.E_2.e())
            val pendingParams = zf.c_2(23)
            val context = purchaseManager.application
            val purchasesListener = purchaseManager.purchasesListener
            // Either check throws inside onCreate, which aborts app startup.
            if (context == null) {
                throw IllegalArgumentException("Please provide a valid Context.")
            }
            if (purchasesListener == null) {
                throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
            }
            purchaseManager.billingClient = a3.a_2(pendingParams, context, purchasesListener)
            Fh.d_2.a.a("Initializing billing client...")
            purchaseManager.connectionCallback = readyCallback
            val client = purchaseManager.billingClient
            val stateListener = purchaseManager.stateListener
            // States 1 and 3 report a result without binding. Any other state sets 1 and attempts
            // a bind.
            if (client.a()) {
                zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.")
                client.h(a3.w_2.b(6))
                stateListener.D(a3.y_2.k)
            } else if (client.a == 1) {
                zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.")
                val connectingResult = a3.y_2.d
                client.g(a3.w_2.a(37, 6, connectingResult))
                stateListener.D(connectingResult)
            } else if (client.a == 3) {
                zzb.zzk(
                    "BillingClient",
                    "Client was already closed and can't be reused. Please create another instance."
                )
                val closedResult = a3.y_2.l
                client.g(a3.w_2.a(38, 6, closedResult))
                stateListener.D(closedResult)
            } else {
                client.a = 1
                zzb.zzj("BillingClient", "Starting in-app billing setup.")
                client.h = a3.v_2(client, stateListener)
                // The bind uses an explicit component inside the Play Store package. Services
                // resolved from other packages are refused.
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                intent.setPackage("com.android.vending")
                val services = client.e.packageManager.queryIntentServices(intent, 0)
                // 0 means the service was bound
                var failureCode = 0
                if (services != null && !services.isEmpty()) {
                    val serviceInfo = services[0].serviceInfo
                    if (serviceInfo != null) {
                        val servicePackage = serviceInfo.packageName
                        val serviceName = serviceInfo.name
                        if ("com.android.vending" == servicePackage && serviceName != null) {
                            val componentName = ComponentName(servicePackage, serviceName)
                            val bindIntent = Intent(intent)
                            bindIntent.component = componentName
                            bindIntent.putExtra("playBillingLibraryVersion", client.b)
                            // Flag 1 is Context.BIND_AUTO_CREATE.
                            if (client.e.bindService(bindIntent, client.h, 1)) {
                                zzb.zzj("BillingClient", "Service was bonded successfully.")
                            } else {
                                zzb.zzk("BillingClient", "Connection to Billing service is blocked.")
                                failureCode = 39
                            }
                        } else {
                            zzb.zzk("BillingClient", "The device doesn't have valid Play Store.")
                            failureCode = 40
                        }
                    } else {
                        failureCode = 1
                    }
                } else {
                    failureCode = 41
                }
                if (failureCode != 0) {
                    // Resetting the state to 0 lets a later setup take the bind branch again.
                    client.a = 0
                    zzb.zzj("BillingClient", "Billing service unavailable on device.")
                    val unavailableResult = a3.y_2.c
                    client.g(a3.w_2.a(failureCode, 6, unavailableResult))
                    stateListener.D(unavailableResult)
                }
            }
        }
        billingManager.addListener(MainThreadDispatcher(this, 2))
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(this))
        sessionTracker = SettingsRepository(this)
        application.getVersionName()
        component = ViewModelHolder
        GlobalScope.launch(block = ConsentWaitCoroutine(this))
        val syncObserver = LifecycleSyncObserver(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(syncObserver)
        this.appStartTrace = Trace.create("APP_CREATED_TO_PLAY_CLICKED_V2")
        // This counter gets its arguments in a different order from the second ActivityCounter
        // registered below.
        val isFirstLaunch = AtomicBoolean(true)
        val atomicInteger = AtomicInteger(0)
        registerActivityLifecycleCallbacks(ActivityCounter(isFirstLaunch, this, atomicInteger))
        val adCallback = AdManagerCallback(this, 16)
        synchronized(AdManager) {
            AdManager.callback = adCallback
        }
        AdManager.application = this
        val counter2 = AtomicInteger(0)
        val flag2 = AtomicBoolean(false)
        registerActivityLifecycleCallbacks(ActivityCounter(counter2, flag2, this))
        // 0 is PackageManager.PERMISSION_GRANTED. A FINE grant takes precedence over COARSE.
        val p_3 = if (K.h_2.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) 1 else 0
        val r = if (K.h_2.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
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
        @JvmField
        var instance: RadioApplication? = null
    }
}
