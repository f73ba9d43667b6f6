/*
 * AdsConfiguration value holding the shared network fields plus a slotId for interstitials.
 */
package com.garlano.coreprovider.ads.factories

data class AdsConfigurationAmazonInterstitial(
    override val adNetworkId: String,
    override val adNetworkType: Int,
    override val adUnitId: String,
    val slotId: String,
) : AdsConfiguration
