package location

import android.location.Location
import android.location.LocationListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards platform location updates into a callback flow. Kind 0 sends each Location on its own;
 * any other kind sends it wrapped in a one-item list, for flows that carry batches.
 */
class ChannelLocationListener(private val scope: ProducerScope<*>, private val kind: Int) : LocationListener {

    @Suppress("UNCHECKED_CAST")
    override fun onLocationChanged(location: Location) {
        // trySend never blocks the listener's looper; a closed flow drops the update.
        when (kind) {
            0 -> (scope as ProducerScope<Location>).trySend(location)
            else -> (scope as ProducerScope<List<Location>?>).trySend(listOf(location))
        }
    }
}
