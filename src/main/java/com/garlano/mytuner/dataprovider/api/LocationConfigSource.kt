package com.garlano.mytuner.dataprovider.api

/**
 * A geolocation result as the start stores it: latitude (primary), longitude (secondary) and the
 * country codes of the position.
 */
interface LocationConfigSource {
    fun primaryValue(): Double
    fun secondaryValue(): Double
    fun values(): List<String>
}
