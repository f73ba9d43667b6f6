/*
 * Immutable latitude and longitude pair in degrees, as read from a platform Location.
 */
package com.garlano.coreprovider.location

data class LocationValue(
    val latitude: Double,
    val longitude: Double
)
