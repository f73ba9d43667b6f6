/*
 * Finds the station for the request in the owner's store, then fetches its buffer configuration; a
 * failure or null at either step yields null.
 */
package app.playback

import app.shared.getOrNull
import app.station.AppConfig
import config.BufferConfiguration

class StationLookup(
    private val owner: ContentLoader,
    private val request: AppConfig
) {

    suspend fun lookup(): BufferConfiguration? {
        return owner.store.findStation(request)
            .getOrNull()
            ?.fetch()
            ?.getOrNull()
    }
}
