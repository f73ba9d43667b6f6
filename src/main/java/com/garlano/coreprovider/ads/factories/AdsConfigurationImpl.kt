/*
 * Plain AdsConfiguration holding only the network id, type and unit id.
 */
package com.garlano.coreprovider.ads.factories

data class AdsConfigurationImpl(
    override val adNetworkId: String,
    override val adNetworkType: Int,
    override val adUnitId: String,
) : AdsConfiguration
