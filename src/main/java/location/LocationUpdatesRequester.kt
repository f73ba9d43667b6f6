/*
 * Turns LocationManager updates into a channel-backed flow. It registers a listener bound to the
 * producer scope on the fetcher's looper and closes the channel with any registration error. It
 * then suspends until the collector stops, when DispatchAction branch 0 removes the listener.
 */
package location

import android.location.Location
import android.location.LocationManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class LocationUpdatesRequester(val fetcher: LocationFetcher, val provider: String, val minTime: Long, val minDistance: Float)
{
    suspend operator fun invoke(scope: ProducerScope<Location>)
    {
        val listener = ChannelLocationListener(scope, 0)
        runCatching {
            val looper = fetcher.looper.value
            (fetcher.config.locationManager as LocationManager?)?.requestLocationUpdates(provider,
                minTime,
                minDistance,
                listener,
                looper)
        }.onFailure {
            scope.close(it)
        }
        // Stop the updates once the flow collector goes away
        scope.awaitClose(DispatchAction(0, fetcher, listener))
    }
}
