/*
 * Obtains device locations from a LocationClient and from the platform LocationManager held by the
 * PermissionChecker, choosing the API by SDK level and client type. Each lookup here that finds a
 * fix passes it to updateLastLocation, which keeps lastLocation at the newest fix seen.
 * getRecentLocation answers from that cache, then from last-known provider fixes, then from the
 * client, accepting only non-mock fixes younger than the timeout. getLocationWithFallback requests
 * a fresh fix instead. The looper and executor are created on first use and then reused by later
 * requests.
 */
package location

import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.HandlerThread
import app.cellinfo.CellInfoLambda
import app.diagnostics2.LocationClient
import app.diagnostics2.PermissionChecker
import app.diagnostics2.Success
import app.platform.PlatformLocationClient
import app.shared.runCatchingResult
import platform.helpers.PlatformHelpers.Companion.isMockLocation
import kotlinx.coroutines.sync.Mutex
import app.tasks.CoroutineUtils
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import java.util.concurrent.Executors

class LocationFetcher(
    val client: LocationClient,
    val config: PermissionChecker
) {
    /**
     * Only a PlatformLocationClient sets this; getLocationWithFallback and flushPendingLocations
     * branch on it.
     */
    val usesFusedClient = client is PlatformLocationClient

    val mutex = Mutex()

    // Provider left out when reading the last known locations
    val providerFilter = lazy { LocationManager.PASSIVE_PROVIDER }

    /**
     * The HandlerThread starts on first access, so callbacks registered with this looper run on
     * that background thread rather than the caller's.
     */
    val looper = lazy { HandlerThread(javaClass.simpleName).apply { start() }.looper }
    val executor = lazy { Executors.newSingleThreadExecutor() }

    /**
     * Volatile lets getRecentLocation read the cache without locking, while writes go through the
     * synchronized block in updateLastLocation.
     */
    @Volatile
    var lastLocation: Location? = null

    // Maps a location priority to the matching power requirement
    fun buildCriteria(priority: Int): Criteria = Criteria().apply {
        // For example, priority 102 gives POWER_MEDIUM; any value other than 100, 102, 104 or 105
        // leaves the Criteria's default power requirement in place.
        val level = when (priority) {
            100 -> Criteria.POWER_HIGH
            102 -> Criteria.POWER_MEDIUM
            104 -> Criteria.POWER_LOW
            105 -> Criteria.NO_REQUIREMENT
            else -> null
        }

        if (level != null) {
            powerRequirement = level
        }
    }

    suspend fun collectLocations(timeoutMillis: Long): List<Location> {
        // The client's last location, awaited for up to timeoutMillis, comes first in the list,
        // followed by last-known fixes from every non-passive provider; the newest of them is
        // recorded before the whole list is returned.
        val current =
            CoroutineUtils.awaitValue(client.lastLocation, timeoutMillis, CellInfoLambda.UNIT_ON_TIMEOUT)
        val combined = listOf(listOfNotNull(current), getLastKnownLocations()).flatten()
        return combined.also { list -> updateLastLocation(list) }
    }

    suspend fun requestCurrentLocation(priority: Int, timeoutMillis: Long?): Location? {
        // From API 31 the client's current-location task is awaited together with its cancellation
        // source, and a SecurityException becomes null; older versions go through legacyLocation.
        return if (Build.VERSION.SDK_INT >= 31) {
            try {
                val cancellationSource = CancellationTokenSource()
                CoroutineUtils.awaitTask(
                    client.getCurrentLocation(priority, cancellationSource.token),
                    cancellationSource
                )
            } catch (e: SecurityException) {
                null
            }
        } else legacyLocation(priority, timeoutMillis)
    }

    private suspend fun legacyLocation(priority: Int, timeoutMillis: Long?): Location? {
        val request = LocationRequestParams(0L, 0f, priority, 0L, 0L, 1, timeoutMillis)
        // Only the first list the flow emits is used, since first() then stops collecting; the
        // newest fix in it by time wins, and a null or empty list gives null.
        return callbackFlow<List<Location>?> {
            FusedLocationUpdatesRequester(this@LocationFetcher, request).invoke(this)
        }.first()?.maxByOrNull { location -> location.time }
    }

    fun getLastKnownLocations(): List<Location> {
        return kotlin.runCatching {
            // Failures are contained at two levels: a provider that throws is skipped, and a
            // failure while listing providers yields an empty list, as does a null manager. For
            // providers gps, network and passive, only gps and network are queried.
            val available = (config.locationManager as LocationManager?)?.allProviders ?: emptyList()
            (available.toSet() - providerFilter.value)
                .mapNotNull { provider: String ->
                    kotlin.runCatching {
                        (config.locationManager as LocationManager?)?.getLastKnownLocation(provider)
                    }.getOrNull()
                }
        }.getOrNull() ?: emptyList()
    }

    fun updateLastLocation(locations: List<Location>) {
        // An empty list returns before taking the lock; only a strictly newer time replaces the
        // cache, so a fix with time 1000 is ignored when the cached fix also has time 1000.
        val newest = locations.maxByOrNull { l -> l.time } ?: return
        synchronized(this) {
            val current = lastLocation
            if (current == null || newest.time > current.time) lastLocation = newest
        }
    }

    suspend fun getRecentLocation(timeoutMillis: Long): Location? {
        // Stage one: timeoutMillis also serves as the maximum age, so with 60000 a non-mock cached
        // fix 30 seconds old is returned, while one 90 seconds old falls through.
        lastLocation?.takeUnless { it.isMockLocation }
            ?.takeIf { System.currentTimeMillis() - it.time < timeoutMillis }?.let { return it }

        // Stage two checks only the newest last-known fix; if it is a mock or too old, no older
        // provider fix is tried.
        val recent = getLastKnownLocations()
            .maxByOrNull { l -> l.time }
            ?.takeUnless { it.isMockLocation }
            ?.takeIf { System.currentTimeMillis() - it.time < timeoutMillis }
        if (recent != null) {
            updateLastLocation(listOf(recent))
            return recent
        }

        // Stage three asks the client with the same mock and age filters; a null result is
        // returned as is and leaves the cache unchanged.
        val control =
            CoroutineUtils.awaitValue(client.lastLocation, timeoutMillis, CellInfoLambda.UNIT_ON_TIMEOUT)
                ?.takeUnless { it.isMockLocation }
                ?.takeIf { System.currentTimeMillis() - it.time < timeoutMillis }

        return control.also { updated -> updateLastLocation(listOfNotNull(updated)) }
    }

    suspend fun getCurrentLocationByPriority(priority: Int): Location? {
        // Returns null at once when there is no location manager or no enabled provider matches
        // the criteria.
        val provider = (config.locationManager as LocationManager?)
            ?.getBestProvider(buildCriteria(priority), true) ?: return null
        val deferred = CompletableDeferred<Location?>()
        // Cancelling the signal cancels the deferred, so await then throws CancellationException
        // instead of returning null.
        val signal = CancellationSignal().apply {
            setOnCancelListener { deferred.cancel() }
        }
        // From API 30 the platform delivers a single fix on the shared executor; below that, the
        // first update from a requested stream is taken, and leaving the flow removes the listener
        // through DispatchAction branch 0.
        if (Build.VERSION.SDK_INT >= 30) {
            val executorService = executor.value
            val locationManager = config.locationManager as LocationManager?
            if (locationManager == null) {
                signal.cancel()
            } else {
                locationManager.getCurrentLocation(provider, signal, executorService) {
                    deferred.complete(it)
                }
            }
        } else {
            val location = callbackFlow<Location> {
                LocationUpdatesRequester(this@LocationFetcher, provider, 0L, 0f).invoke(this)
            }.first()
            deferred.complete(location)
        }
        return deferred.await().also { location -> updateLastLocation(listOfNotNull(location)) }
    }

    suspend fun getLocationWithFallback(priority: Int, timeoutMillis: Long?): Location? {
        // A fused client goes through getCurrentLocationByPriority, which asks the
        // LocationManager, and any other client goes through requestCurrentLocation; either result
        // is then recorded in the cache.
        val fetched = if (usesFusedClient) getCurrentLocationByPriority(priority)
        else requestCurrentLocation(priority, timeoutMillis)

        updateLastLocation(listOfNotNull(fetched))
        return fetched
    }

    suspend fun flushPendingLocations(timeoutMillis: Long): Any {
        // Any exception raised while flushing, including the timeout after timeoutMillis, is
        // captured in the Result and converted by runCatchingResult.
        val result = runCatching<Unit> {
            // runCatching is inline, so this returns straight from the function and skips
            // runCatchingResult.
            if (usesFusedClient) return Success(Unit)
            val task = client.flushLocations()
            withTimeout(timeoutMillis) { CoroutineUtils.awaitVoid(task) }
        }
        return result.runCatchingResult()
    }
}
