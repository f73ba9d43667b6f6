/*
 * Returns a cached or last-known fix younger than timeoutMillis, otherwise requests a fresh one,
 * turning a SecurityException from either step into null.
 */
package location

import android.location.Location

class LocationFetchWithFallback(val fetcher: LocationFetcher, val timeoutMillis: Long, val priority: Int) {
    suspend operator fun invoke(): Location? = try {
        var location: Location? = fetcher.getRecentLocation(timeoutMillis)
        if (location == null) location = fetcher.getLocationWithFallback(priority, timeoutMillis)
        location
    } catch (e: SecurityException) {
        null
    }
}
