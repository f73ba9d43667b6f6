/*
 * Calls clear on the shared GeoTruthManager instance, throwing NotInitializedException while that
 * instance is null.
 */
package app.coroutines

import app.location2.GeoTruthManager
import de.geo.truth.NotInitializedException

suspend fun fireFetch() {
    (GeoTruthManager.instance ?: throw NotInitializedException()).clear()
}
