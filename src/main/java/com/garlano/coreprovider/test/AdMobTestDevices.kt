package com.garlano.coreprovider.test

/**
 * Hashed ids of the devices that get test ads (and a debug consent geography) instead of live
 * ones. The SDK logs a device's hashed id on its first ad request; a developer's device is added
 * here by that id.
 */
object AdMobTestDevices {
    val testDevices: List<String> = listOf()
}
