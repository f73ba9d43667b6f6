package com.garlano.coreprovider.ads.banners.factory

import com.garlano.coreprovider.ads.banners.BannerBase
import com.garlano.coreprovider.ads.banners.BannerListener
import com.garlano.coreprovider.ads.factories.AdsConfiguration
import kotlin.jvm.Throws

abstract class BannerFactory constructor(
    val configurations: List<AdsConfiguration>,
    val defaultNetworksOrder: List<String>
) {

    /**
     * The initializer skips the setter, so the default order is stored as given, without
     * filtering.
     */
    var currentNetworksOrder: List<String> = defaultNetworksOrder
        set(value) {
            // Every assignment is filtered, so reading back may give a shorter list or the
            // default.
            field = validateNetworksOrder(value)
        }

    init {
        defaultNetworksOrder.forEach { requiredNetworkId ->
            if (configurations.none { it.adNetworkId == requiredNetworkId }) {
                // We don't have configuration for required network
            }
        }
    }

    /**
     * Validates networks order according to defined rules:
     * 1. Every network must have corresponding configuration
     * 2. If attributes are invalid -> returns default ones.
     *
     * On the other hand, if the provided networksOrder have all adNetworkId missing,
     * the defaultNetworksOrder values should be used instead of an empty list.
     */
    private fun validateNetworksOrder(networksOrder: List<String>): List<String> {

        if (networksOrder.isEmpty()) {
            return defaultNetworksOrder
        }

        val verifiedNetworksOrder: MutableList<String> = mutableListOf()
        // Keeps the given order and duplicates and drops ids with no configuration: ["a","x","a"]
        // with only "a" configured gives ["a","a"].
        networksOrder.forEach { adNetworkId ->
            if (configurations.any { it.adNetworkId == adNetworkId }) {
                verifiedNetworksOrder += adNetworkId
            }
        }

        // If every id is unknown, the default is used so the order is never empty.
        if (verifiedNetworksOrder.isEmpty()) {
            return defaultNetworksOrder
        }

        return verifiedNetworksOrder
    }

    @Throws(IllegalArgumentException::class)
    abstract fun createBanner(networkId: String, width: Int, height: Int, bannerListener: BannerListener): BannerBase
}
