package com.garlano.mytuner.dataprovider.api

/**
 * The device's position by the geolocation lookup (or as stored from the last one): latitude,
 * longitude and the country codes it lies in.
 */
class LocationData : LocationConfigSource {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var countryCodes: Array<String> = emptyArray()

    override fun primaryValue(): Double = latitude

    override fun secondaryValue(): Double = longitude

    override fun values(): List<String> = countryCodes.toList()
}
