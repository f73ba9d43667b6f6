/*
 * Holds a latitude and longitude pair as a plain value.
 */
package com.garlano.ituner.location

data class MytunerLocation (
    val latitude: Double,
    val longitude: Double
)
