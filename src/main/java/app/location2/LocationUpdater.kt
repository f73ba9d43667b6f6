/*
 * Turns device locations into LocationInfo records and sets up location updates that are delivered
 * as a broadcast to UpdateReceiver. Its calls go to members not declared in the class body, such
 * as shouldSend, awaitFix, requestUpdates and getScheduler, and it delegates four interfaces to
 * its constructor arguments. settingsStore supplies the timeouts, priority and distances passed
 * along. sendIfNeeded checks shouldSend, waits for a fix and passes it to buildLocationInfo, while
 * both tracking methods share the PendingIntent from createReceiverIntent.
 */
package app.location2

import android.Manifest
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import androidx.core.content.ContextCompat
import app.location2.LocationProvider2
import app.permission.PermissionChecker
import app.location2.ProviderKey
import de.geo.truth.components.receiver.UpdateReceiver
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map

/**
 * Requests location updates and builds [LocationInfo] values from fetched locations.
 */
class LocationUpdater(
    val packageName: String,
    val settingsStore: LocationConfig,
    val locationSource: RaterBinding,
    val locationEncoder: CallbackAdapter,
    val permissionChecker: PermissionChecker,
    val requestFactory: LocationProvider2,
)  :
    LocationClient by locationSource,
    CallbackAdapter by locationEncoder,
    ComponentProvider by permissionChecker,
    HostContext by requestFactory {

    /** Returns a [LocationInfo] for the last location if sending is allowed for [locationProvider], else null. */
    suspend fun sendIfNeeded(locationProvider: ProviderKey): LocationInfo? =
        if (shouldSend(locationProvider)) {
            // settingsStore.timeoutMillis is passed as both the first and the third argument, with
            // the priority between them.
            awaitFix(
                settingsStore.timeoutMillis,
                settingsStore.priority,
                settingsStore.timeoutMillis
            )?.let {
                // Runs only when awaitFix returns a location, so a null fix makes sendIfNeeded
                // return null. The source string comes from format applied to the same location.
                buildLocationInfo(
                    it,
                    this@LocationUpdater.repository,
                    locationProvider,
                    format(it)
                )
            }
        } else null

    /**
     * Rounds with Math.rint, which sends exact halves to the even neighbour, so 0.125 becomes
     * 12.5, then 12.0, then 0.12. A latitude of 52.5167 becomes 52.52.
     */
    fun buildLocationInfo(
        location: Location,
        repository: ResultCode,
        locationProvider: ProviderKey,
        type: String,
    ): LocationInfo = LocationInfo(
        // Coordinates are rounded to two decimal places.
        Math.rint(location.latitude * 100.0) / 100.0,
        Math.rint(location.longitude * 100.0) / 100.0,
        repository.code,
        locationProvider.priority,
        type,
        packageName
    )

    /** Requests location updates with the configured interval, priority and smallest displacement. */
    suspend fun startLocationTracking(context: Context) {
        // Only coarse location permission is checked before anything is requested.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // coroutineScope returns only after trackingPermissionBlock and any coroutines it
            // starts have finished. The update request below is then made whatever the outcome.
            coroutineScope { context.trackingPermissionBlock() }
        }
        try {
            // staleAfterMillis fills both the first and the fourth field of the spec. join
            // suspends until the request call has completed.
            requestUpdates(
                LocationRequestSpec(
                    settingsStore.staleAfterMillis,
                    settingsStore.minDistanceMeters,
                    settingsStore.priority,
                    settingsStore.staleAfterMillis,
                    null,
                    null
                ),
                createReceiverIntent(context),
                settingsStore.waitForAccurateLocation
            ).join()
        } catch (e: SecurityException) {
            // Nothing can be done, user didn't give permission.

        }
    }

    /**
     * Requests location updates delivered to the receiver.
     * @see UpdateReceiver
     */
    suspend fun registerReceiver(context: Context) {
        try {
            // Uses the overload that takes only the PendingIntent, so none of the configured
            // interval, priority or displacement values are passed here.
            requestUpdates(createReceiverIntent(context)).join()
        } catch (e: SecurityException) {
            // Nothing can be done, user didn't give permission.
        }
    }

    /**
     * Emits whatever observeLocationsBlock produces, and a null element is allowed.
     */
    fun observeLocations(): Flow<LocationInfo?> =
        observeLocationsBlock()

    /**
     * Emits only when track differs from the previous element. For example, track values true,
     * true, false give two emissions. Each emission copies the current settingsStore with just
     * track replaced, so other fields of the incoming settings are dropped.
     */
    fun observeSettingsChanges(): Flow<LocationConfig> =
        getScheduler()
            .distinctUntilChangedBy { it.track }
            .map { newSettings -> settingsStore.copy(track = newSettings.track) }

    companion object {
        /** Creates PendingIntent used for location updates. */
        @JvmStatic
        fun createReceiverIntent(context: Context): PendingIntent {
            // Request code 100, the action and the explicit component are the same on every call.
            // With FLAG_UPDATE_CURRENT, Android returns the same PendingIntent each time, so both
            // tracking methods target one receiver registration.
            return PendingIntent.getBroadcast(
                context,
                100,
                Intent("gt_receiver_action")
                    .setComponent(ComponentName(context.applicationContext, UpdateReceiver::class.java)),
                if (Build.VERSION.SDK_INT >= 31) {
                    // Android 12 and later require an explicit mutability flag.
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                } else {
                    // Before API 31, PendingIntents are mutable by default, so no mutability flag
                    // is added.
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        }
    }
}
