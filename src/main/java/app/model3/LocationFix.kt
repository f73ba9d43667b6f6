/*
 * Holds a position's latitude, longitude and timestamp.
 */
package app.model3

data class LocationFix(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
)
