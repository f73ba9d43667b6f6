/*
 * Creates an interstitial for a network id by finding the first configuration with that id and
 * choosing an implementation from its network type. Only type 0 is handled, and it yields an AdMob
 * interstitial. An unknown id or an unsupported type throws IllegalArgumentException.
 */
package com.garlano.coreprovider.ads.interstitials.factory

import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.interstitials.AdMobInterstitial
import com.garlano.coreprovider.ads.interstitials.InterstitialBase

class DefaultInterstitialFactory(
    configurations: List<AdsConfiguration>,
    defaultNetworksOrder: List<String>
) : InterstitialFactory(configurations, defaultNetworksOrder) {

    override fun createInterstitial(networkId: String): InterstitialBase {
        // Configurations are scanned in list order, so when two share an id the first one decides
        // the result.
        getConfigurations().forEach { configuration ->
            if (configuration.adNetworkId == networkId) return when (configuration.adNetworkType) {
                NETWORK_TYPE_ADMOB -> AdMobInterstitial(configuration)
                else -> throw IllegalArgumentException(
                    "Network '$networkId' " +
                        "with networkType=${configuration.adNetworkType} isn't supported by this factory"
                )
            }
        }

        throw IllegalArgumentException("Unknown network '$networkId'")
    }

    companion object {
        const val NETWORK_TYPE_ADMOB = 0
    }
}
