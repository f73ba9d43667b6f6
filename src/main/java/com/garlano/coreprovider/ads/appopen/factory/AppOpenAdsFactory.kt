/*
 * Keeps the configured ad networks and the order in which to try them. Assigning
 * currentNetworksOrder keeps only ids that have a configuration and falls back to
 * defaultNetworksOrder when nothing remains. Subclasses build each ad by network id.
 */
package com.garlano.coreprovider.ads.appopen.factory

import com.garlano.coreprovider.ads.appopen.AppOpenAdBase
import com.garlano.coreprovider.ads.factories.AdsConfiguration

abstract class AppOpenAdsFactory(
    val configurations: List<AdsConfiguration>,
    val defaultNetworksOrder: List<String>
) {

    var currentNetworksOrder: List<String> = defaultNetworksOrder
        set(value) {
            field = validateNetworksOrder(value)
        }

    init {
        defaultNetworksOrder.forEach { adNetworkId ->
            configurations.any { it.adNetworkId == adNetworkId }
        }
    }

    private fun validateNetworksOrder(
        networksOrder: List<String>
    ): List<String> {
        if (networksOrder.isEmpty())
            return defaultNetworksOrder

        // Example: with configured ids a and b, assigning [c, b] keeps [b], while assigning [c]
        // leaves nothing and yields the default order.
        return networksOrder.filter { adNetworkId ->
            configurations.any { it.adNetworkId == adNetworkId }
        }.ifEmpty { defaultNetworksOrder }
    }

    @Throws(IllegalArgumentException::class)
    abstract fun create(adNetworkId: String): AppOpenAdBase

}
