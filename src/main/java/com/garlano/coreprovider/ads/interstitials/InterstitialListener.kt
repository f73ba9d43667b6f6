/*
 * Reports an interstitial's load outcome and, after it is shown, its dismissal.
 */
package com.garlano.coreprovider.ads.interstitials

interface InterstitialListener {
    fun onLoadSuccess()

    fun onLoadError()

    fun onDismiss()
}
