/*
 * Sets up each app process: logging, crash and performance reporting, and a WebView data directory
 * for each process. Then, only where isMainProcess returns true, it runs the shared app setup,
 * notifications, the Adjust SDK and a batch of jobs. Most work after super.onCreate is started in
 * GlobalScope coroutines, so onCreate returns without waiting for syncs, remote config, billing,
 * favorites or cache cleanup. onItem sends paid-ad revenue to Adjust and pushes the stored
 * lifetime value to the analytics tracker. Failures in either step go to Crashlytics and are not
 * thrown.
 */
package com.tordato.beldanex

import lifecycle.ActivityCallbacksAdapter as ActivityLifecycleAdapter
import app.ads.init.AdManager
import com.garlano.coreprovider.ads.domain.PaidAdValue
import analytics.AnalyticsTracker
import android.app.Application
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Build
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import app.ForegroundTracker
import app.ReleaseLoggerImpl
import app.prilemex.RadioApplication
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import app.database2.DatabaseManager
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import locator.AppProvider
import notifications.NotificationHelper
import timber.log.Timber
import com.tordato.topsmenu.data.TopsMenuResource

class BeldaNexApplication : RadioApplication() {

    companion object {
        /**
         * Assigned in onCreate in every process, before the main-process check, so it is set even
         * where the rest of setup is skipped.
         */
        lateinit var instance2: BeldaNexApplication
    }

    /**
     * Both are assigned only on the main-process path of onCreate; in other processes they stay
     * uninitialized and any read throws.
     */
    lateinit var startupHelper: TopsMenuResource
    lateinit var notificationHelper: NotificationHelper

    /**
     * The tracker is built on first access, here through getAnalyticsTracker, not when the
     * application is constructed.
     */
    val analyticsHolder: Lazy<AnalyticsTracker> = lazy { AnalyticsTracker(this) }

    /**
     * state is the same LiveData object as pendingState, so a value posted through one is seen
     * through the other.
     */
    val pendingState = MutableLiveData<Any?>()
    val state: MutableLiveData<Any?> = pendingState

    fun getAnalyticsTracker(): AnalyticsTracker = analyticsHolder.value

    override fun onCreate() {
        // Loggers are planted first so every later step can log.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Timber.plant(Timber.DebugTree())
        } else {
            Timber.plant(ReleaseLoggerImpl())
        }
        // When isMainProcess returns false, Firebase is initialized explicitly and crash
        // collection is enabled; otherwise only performance collection is turned on.
        if (!DatabaseManager.isMainProcess(this)) {
            FirebaseApp.initializeApp(this)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        } else {
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true)
        }
        // Device details are attached to crash reports in every process.
        FirebaseCrashlytics.getInstance().setCustomKey("Build.MANUFACTURER", Build.MANUFACTURER)
        FirebaseCrashlytics.getInstance().setCustomKey("Build.BRAND", Build.BRAND)
        FirebaseCrashlytics.getInstance().setCustomKey("Build.MODEL", Build.MODEL)
        // From Android P, WebView needs a separate data directory in each process that uses it.
        // The suffix is the process name with path-separator characters replaced by '-'.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName.replace(File.pathSeparatorChar, '-'))
            }
        }
        instance2 = this
        // Processes for which isMainProcess returns false stop here, so everything below runs only
        // in the main one.
        if (!DatabaseManager.isMainProcess(this)) return
        // AppProvider is given this instance before RadioApplication's onCreate runs.
        AppProvider.init { this }
        super.onCreate()

        this.notificationHelper = NotificationHelper(this)
        // analyticsReporter is read once here, and the coroutine uses that captured value.
        val reporter = analyticsReporter
        GlobalScope.launch(Dispatchers.IO) {
            reporter.trackAppOpen(this@BeldaNexApplication)
        }
        // Wrapped in runCatching so an SDK failure is recorded instead of aborting onCreate.
        runCatching {
            if (!"YOUR_ADJUST_APP_TOKEN".isBlank()) {
                val config = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production")
                config.setProcessName("com.example.radios.nz")
                Adjust.initSdk(config)
            }
        }.exceptionOrNull()?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }

        // Checked once at startup; the sync is launched only if the tracker is enabled at that
        // moment.
        if (getAnalyticsTracker().isEnabled()) {
            GlobalScope.launch(Dispatchers.IO) {
                getAnalyticsTracker().sync(this@BeldaNexApplication)
            }
        }

        val stringValue = getString(2132017819)
        // A blank string leaves any stored preference unchanged.
        if (!stringValue.isBlank()) {
            DatabaseManager.setStringPreference(RadioApplication.appContext.applicationContext, 2132018140, stringValue)
        }

        // Launches with no dispatcher run on Dispatchers.Default; the IO launches run on the IO
        // pool.
        GlobalScope.launch {
            clearExpiredCache()
        }

        this.startupHelper = TopsMenuResource(this)

        GlobalScope.launch {
            loadRemoteConfig(this@BeldaNexApplication)
        }

        GlobalScope.launch(Dispatchers.IO) {
            syncStations(this@BeldaNexApplication)
        }

        callbackRegistry.addListener { logPlayerEvent() }
        callbackRegistry.addHandler { refreshWidgets(this) }

        GlobalScope.launch {
            setupBilling(this@BeldaNexApplication)
        }

        // A new counter and reference are made for each onCreate and shared only through this
        // tracker.
        val atomicLong = AtomicLong(0L)
        val atomicReference = AtomicReference<Any?>(null)
        // One tracker object serves as both activity callbacks
        val foregroundTracker = ForegroundTracker(atomicLong, atomicReference, this)
        registerActivityLifecycleCallbacks(ActivityLifecycleAdapter(foregroundTracker, foregroundTracker))

        GlobalScope.launch(Dispatchers.IO) {
            syncFavorites(this@BeldaNexApplication)
        }

        GlobalScope.launch(Dispatchers.IO) {
            checkForUpdates(this@BeldaNexApplication, this@BeldaNexApplication)
        }

        scheduleSuggestions(this)
    }

    override fun onItem(adType: Int, adValue: PaidAdValue) {
        // Revenue arrives in micros: 2,500,000 micros becomes 2.5 in currencyCode before it is
        // tracked.
        runCatching {
            val valueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode

            val revenueEvent = AdjustAdRevenue("admob_sdk")
            revenueEvent.setRevenue(valueMicros / 1000000.0, currencyCode)
            Adjust.trackAdRevenue(revenueEvent)
        }.exceptionOrNull()?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }

        runCatching {
            // A failed cast of sharedPreferences is caught and recorded. A missing key reads as 0,
            // which is then passed to the tracker off the main thread.
            val adPreferences = AdManager.adPreferences
            val localAdValue =
                (adPreferences.sharedPreferences as SharedPreferences).getLong("appgen.ads.analytics_ltv_usd", 0)

            val tracker = getAnalyticsTracker()
            GlobalScope.launch(Dispatchers.IO) {
                tracker.updateLifetimeValue(localAdValue)
            }
        }.exceptionOrNull()?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }
}
