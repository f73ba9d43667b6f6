/*
 * Reports only whether a banner load succeeded or failed, without details.
 */
package com.garlano.coreprovider.ads.banners

interface BannerListener {
    fun onLoadSuccess()

    fun onLoadError()
}
