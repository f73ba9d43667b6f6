/*
 * Builds app open ads from a single configuration, whose network id is the only entry in the
 * default order. create looks the id up and maps the configuration's network type to an ad class.
 * Unknown ids and unsupported types throw IllegalArgumentException.
 */
package com.garlano.coreprovider.ads.appopen.factory

import com.garlano.coreprovider.ads.appopen.AdMobAppOpenAd
import com.garlano.coreprovider.ads.appopen.AppOpenAdBase
import com.garlano.coreprovider.ads.factories.AdsConfiguration

class DefaultAppOpenAdsFactory(
    configuration: AdsConfiguration,
) : AppOpenAdsFactory(
    configurations = listOf(configuration),
    defaultNetworksOrder = listOf(configuration.adNetworkId)
) {

    override fun create(
        adNetworkId: String
    ): AppOpenAdBase {
        val configuration = configurations.find { it.adNetworkId == adNetworkId }
            ?: throw IllegalArgumentException("Unknown network '$adNetworkId'")

        // Only type 0 (NETWORK_TYPE_ADMOB) produces an ad; any other type throws even when the id
        // matches.
        return when (configuration.adNetworkType) {
            NETWORK_TYPE_ADMOB -> AdMobAppOpenAd(configuration.adNetworkId, configuration.adUnitId)
            else -> throw IllegalArgumentException("Network '$adNetworkId' with networkType=${configuration.adNetworkType} isn't supported by this factory")
        }
    }

    companion object {
        const val NETWORK_TYPE_ADMOB = 0
    }

}
