package preload

import app.prilemex.RadioApplication
import com.tordato.beldanex.syncStations
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the station catalogue (countries included) from the radio API, for the splash's country
 * check.
 */
class PreloadJob : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        syncStations(RadioApplication.getInstance())
    }
}
