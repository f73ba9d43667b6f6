package com.garlano.coreprovider.ads.natives.factory

import com.garlano.coreprovider.ads.factories.AdsConfiguration
import com.garlano.coreprovider.ads.natives.NativeAdRequest
import com.garlano.coreprovider.ads.natives.admob.AdMobNativeAdRequest

/**
 * This is a basic ad factory that generates the ad units according to the ad network specified by the configuration object.
 * It only supports AdMob native ads.
 */
class DefaultNativeAdsFactory(configurations: List<AdsConfiguration>, defaultNetworksOrder: List<String>)
    : NativeAdsFactory(configurations, defaultNetworksOrder) {

    companion object {
        /**
         * The only adNetworkType createNative accepts; any other type throws.
         */
        public const val NETWORK_TYPE_ADMOB: Int = 0
    }

    /**
     * Generates a native ad based on the ad configuration
     *
     * @return generated ad
     */
    @Throws(IllegalArgumentException::class)
    override fun createNative(networkId: String): NativeAdRequest {
        // The first configuration with a matching adNetworkId decides; later ones with the same id
        // are never reached.
        for (config in configurations) {
            if (config.adNetworkId == networkId) {
                when (config.adNetworkType) {
                    NETWORK_TYPE_ADMOB -> return AdMobNativeAdRequest(config.adUnitId)
                    else -> throw IllegalArgumentException("Network '$networkId' with networkType=${config.adNetworkType} " +
                            "isn't supported by this factory")
                }
            }
        }
        // Reached only when no configuration has this networkId, including when configurations is
        // empty.
        throw IllegalArgumentException("Unknown network '$networkId'")
    }
}
