package com.garlano.coreprovider.ads.factories

/**
 * One ad unit of one network. adNetworkId names the entry in a networks order, adNetworkType says
 * which implementation a factory builds for it.
 */
interface AdsConfiguration {
    val adNetworkId: String
    val adNetworkType: Int
    val adUnitId: String
}
