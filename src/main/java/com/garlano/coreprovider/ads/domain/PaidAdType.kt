package com.garlano.coreprovider.ads.domain

/**
 * The kind of ad a paid event came from.
 */
enum class PaidAdType {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    APP_OPEN,
}
