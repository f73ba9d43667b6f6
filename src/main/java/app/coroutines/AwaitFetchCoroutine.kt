/*
 * Suspends on fetchLocation of the shared GeoTruthManager instance, throwing
 * NotInitializedException while that instance is null.
 */
package app.coroutines

import app.location2.GeoTruthManager
import de.geo.truth.NotInitializedException

suspend fun awaitFetch() {
    (GeoTruthManager.instance ?: throw NotInitializedException()).fetchLocation()
}
