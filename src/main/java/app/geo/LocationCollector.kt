package app.geo

import android.annotation.SuppressLint
import android.content.Context
import app.model3.LocationFix
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.TimeoutException

/**
 * Gets one location fix from the fused provider. Every failure, a missing permission included,
 * comes back as a failed Result instead of being thrown.
 */
class LocationCollector(private val context: Context) {

    /**
     * Asks for a current fix and falls back to the last known one; the result fails when neither
     * exists.
     */
    @SuppressLint("MissingPermission")
    suspend fun collect(): Result<LocationFix> = runCatching {
        val client = LocationServices.getFusedLocationProviderClient(context)
        val cancellation = CancellationTokenSource()
        val location = client.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, cancellation.token)
            .await(cancellation)
            ?: client.lastLocation.await()
            ?: throw IllegalStateException("No location available")
        LocationFix(location.latitude, location.longitude, location.time)
    }

    /** Same as [collect], but fails with a TimeoutException after [timeoutMillis]. */
    suspend fun collectWithin(timeoutMillis: Long): Result<LocationFix> =
        withTimeoutOrNull(timeoutMillis) { collect() }
            ?: Result.failure(TimeoutException("No location within $timeoutMillis ms"))
}
