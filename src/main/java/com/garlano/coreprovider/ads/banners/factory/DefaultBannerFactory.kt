/*
 * Turns a requested network id into a banner by scanning the inherited configurations in list
 * order and acting on the first entry whose adNetworkId matches.
 */
package com.garlano.coreprovider.ads.banners.factory

import com.garlano.coreprovider.ads.banners.AdMobBanner
import com.garlano.coreprovider.ads.banners.BannerBase
import com.garlano.coreprovider.ads.banners.BannerListener
import com.garlano.coreprovider.ads.factories.AdsConfiguration

class DefaultBannerFactory constructor(
    configurations: List<AdsConfiguration>,
    defaultNetworksOrder: List<String>
) : BannerFactory(configurations, defaultNetworksOrder) {

    override fun createBanner(networkId: String, width: Int, height: Int, bannerListener: BannerListener): BannerBase {
        configurations.forEach { configuration ->
            if (configuration.adNetworkId == networkId) {
                // The first match always exits here, by return or by IllegalArgumentException, so
                // a later configuration with the same id is never considered.
                when (configuration.adNetworkType) {
                    NETWORK_TYPE_ADMOB -> return AdMobBanner(
                        width = width,
                        height = height,
                        configuration = configuration
                    )
                    else -> {
                        // throw exception
                        val errorMessage = "Network '$networkId' with networkType=${configuration.adNetworkType} isn't supported by this factory"
                        throw IllegalArgumentException(errorMessage)
                    }
                }
            }
        }

        // throw exception
        val errorMessage = "Unknown network '$networkId'"
        // Reached only when no configuration carries networkId, including when configurations is
        // empty.
        throw IllegalArgumentException(errorMessage)
    }

    companion object {
        /**
         * The only type value createBanner maps to AdMobBanner; every other type is rejected.
         */
        const val NETWORK_TYPE_ADMOB: Int = 0
    }
}
