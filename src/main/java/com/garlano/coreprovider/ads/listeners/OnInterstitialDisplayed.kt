package com.garlano.coreprovider.ads.listeners

/**
 * Called on the main thread after an interstitial was put on screen.
 */
interface OnInterstitialDisplayed {
    operator fun invoke()
}
