/*
 * AdsConfiguration value holding the shared network fields plus a slotGroupId for banners.
 */
package com.garlano.coreprovider.ads.factories

data class AdsConfigurationAmazonBanner(
    override val adNetworkId: String,
    override val adNetworkType: Int,
    override val adUnitId: String,
    val slotGroupId: String
) : AdsConfiguration
