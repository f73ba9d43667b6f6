package com.tordato.beldanex

import app.consent.ExactAlarmPreferenceSync
import app.prilemex.RadioApplication
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.ituner.appunlock.AppUnlockRepositoryImpl
import com.garlano.ituner.data.APISyncService
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.app.AlarmManager
import android.app.PendingIntent
import android.os.SystemClock
import com.tordato.beldanex.notifications.recentcontent.RecentContentAlarmReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import viewmodel.ViewModelHolder

/**
 * Fetches and activates the remote config, then lets everything waiting for it go on, also when
 * the fetch fails (the defaults then stay in force).
 */
suspend fun loadRemoteConfig(app: RadioApplication) {
    try {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().await()
    } catch (e: Exception) {
        Timber.w(e, "Remote config fetch failed")
    } finally {
        ViewModelHolder.markRemoteConfigReady()
    }
}

/**
 * Connects the billing module and keeps the stored unlock in step with the purchases it finds: a
 * verified purchase unlocks the app, none locks it again.
 */
suspend fun setupBilling(app: RadioApplication) {
    val unlock = AppUnlockRepositoryImpl(app)
    val billing = app.billingModule
    billing.addPurchaseListener(object : BillingModule.PurchaseListener {
        override fun onAppPurchased() {
            unlock.purchasedInApp()
        }
    })
    billing.connect(object : BillingModule.InitListener {
        override fun onInit(success: Boolean) {
            if (success) unlock.purchasedInApp() else unlock.purchaseVerificationFailed()
        }
    })
}

/**
 * Brings the local station catalogue up to date with the radio API, with the favourites and the
 * statistics (APISyncService.sync); without the API nothing changes.
 */
suspend fun syncStations(app: RadioApplication) {
    val service = APISyncService(app, app.daoSession, PreferencesHelpers.getDeviceToken(app), null)
    if (!APISyncService.sync(service, null)) {
        Timber.w("Station sync incomplete")
    }
}

/**
 * Two-way sync of the user's favourites with the radio API; the time of a successful sync is
 * stored for the next one.
 */
suspend fun syncFavorites(app: RadioApplication) {
    val synced = DataProviderApi.syncFavorites(app.daoSession, PreferencesHelpers.getDeviceToken(app), null,
        PreferencesHelpers.getFavoritesTimestamp(app))
    if (synced) {
        PreferencesHelpers.setFavoritesTimestmap(app, System.currentTimeMillis() / 1000)
    }
}

/**
 * The start-up check of the exact-alarm preference: ExactAlarmPreferenceSync turns it off when
 * alarms can no longer be delivered.
 */
@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.checkForUpdates(app: BeldaNexApplication, appContext: BeldaNexApplication) {
    (ExactAlarmPreferenceSync(app, appContext, null) as suspend CoroutineScope.() -> Unit).invoke(this)
}

/**
 * Deletes the files of the app's cache folder that were last written more than a week ago.
 */
suspend fun clearExpiredCache() = withContext(Dispatchers.IO) {
    val oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)
    RadioApplication.appContext.cacheDir.walkBottomUp()
        .filter { it.isFile && it.lastModified() < oldest }
        .forEach { it.delete() }
}

/**
 * Sets the daily recent-content alarm (RecentContentAlarmReceiver posts the suggestions), inexact,
 * unless it is set already: a later start does not put it off again.
 */
fun scheduleSuggestions(context: Context) {
    val intent = Intent(context, RecentContentAlarmReceiver::class.java).setAction("com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS")
    val id = RecentContentAlarmReceiver.DEFAULT_ID
    if (PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) != null) return
    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
        SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
        PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE))
}

/**
 * What runs on a player event: each listener (logging) and then each handler (refreshing what
 * shows the station) in the order they were added.
 */
class PlayerCallbackRegistry {
    private val listeners = mutableListOf<() -> Unit>()
    private val handlers = mutableListOf<() -> Unit>()

    fun addListener(listener: () -> Unit) { listeners.add(listener) }

    fun addHandler(handler: () -> Unit) { handlers.add(handler) }

    fun onPlayerEvent() {
        listeners.forEach { it() }
        handlers.forEach { it() }
    }
}

val callbackRegistry = PlayerCallbackRegistry()

fun logPlayerEvent() {
    Timber.d("Player event")
}

/**
 * Asks each home-screen widget of the app to update itself (none are installed: nothing is sent).
 */
fun refreshWidgets(context: Context) {
    val manager = AppWidgetManager.getInstance(context) ?: return
    for (provider in manager.getInstalledProvidersForPackage(context.packageName, null)) {
        val ids = manager.getAppWidgetIds(provider.provider)
        if (ids.isEmpty()) continue
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(provider.provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
    }
}
