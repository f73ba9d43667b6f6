package com.garlano.coreprovider.ads.natives.factory

import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.natives.NativeAdRequest

abstract class NativeAdsFactory (configurations: List<AdsConfiguration>, public val defaultNetworksOrder: List<String>) {
    /**
     * List of configurations to create this ad factory
     */
    val configurations: List<AdsConfiguration> = configurations

    /**
     * Starts as defaultNetworksOrder without validation; the setter filters every later
     * assignment.
     */
    public var currentNetworksOrder: List<String> = defaultNetworksOrder
        set(value) {
            field = validateNetworksOrder(value)
        }

    init {
        // Looks up whether each network of the defaultNetworksOrder has a configuration
        for (network in defaultNetworksOrder) {
            if (configurations.isEmpty()) {
                continue
            }
            if (configurations.any { it.adNetworkId == network }) {
                continue
            }
        }
    }

    /**
     * Drops networks that have no configuration, keeping order and duplicates, e.g. [a, x, b] with
     * configs a and b gives [a, b]. An empty input, or one where no network survives, falls back
     * to defaultNetworksOrder.
     */
    private fun validateNetworksOrder(networksOrder: List<String>): List<String> {
        if (networksOrder.isEmpty()) {
            return defaultNetworksOrder
        }

        val validatedNetworksOrder: MutableList<String> = mutableListOf()
        networksOrder.forEach { network ->
            if (configurations.any { it.adNetworkId == network }) {
                validatedNetworksOrder.add(network)
            }
        }

        return if (validatedNetworksOrder.isEmpty()) {
            defaultNetworksOrder
        } else {
            validatedNetworksOrder
        }
    }

    /**
     * Generates an ad based on the ad configuration
     *
     * @param networkId network to use to generate the ad
     * @return generated ad
     */
    @Throws(IllegalArgumentException::class)
    abstract fun createNative(networkId: String): NativeAdRequest

}
