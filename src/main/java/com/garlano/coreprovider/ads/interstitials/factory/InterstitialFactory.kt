/*
 * Holds the ad configurations and a default network order for subclasses that build interstitials
 * by network id. Setting currentNetworksOrder keeps only the ids that have a configuration, in
 * their given order and with duplicates kept. It falls back to the default order when the input is
 * empty or nothing survives the filter.
 */
package com.garlano.coreprovider.ads.interstitials.factory

import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.interstitials.InterstitialBase

abstract class InterstitialFactory(
    private val configurations: List<AdsConfiguration>,
    private val defaultNetworksOrder: List<String>
) {
    init {
        defaultNetworksOrder.forEach { network ->
            configurations.any { it.adNetworkId == network }
        }
    }

    abstract fun createInterstitial(networkId: String): InterstitialBase
    fun getConfigurations() = configurations
    fun getDefaultNetworksOrder() = defaultNetworksOrder
    /**
     * The initializer bypasses the setter, so the default order is stored without filtering.
     */
    var currentNetworksOrder: List<String> = defaultNetworksOrder
        set(value) {
            field = validateNetworksOrder(value)
        }

    private fun validateNetworksOrder(networksOrder: List<String>) = if (networksOrder.isEmpty()) {
        defaultNetworksOrder
    } else {
        // For example, with configurations for a and b, setting [c, b, a] stores [b, a] and
        // setting [c] stores the default order.
        networksOrder.mapNotNull {
            if (configurations.any { configuration -> configuration.adNetworkId == it })
                it
            else null
        }.ifEmpty { defaultNetworksOrder }
    }
}
