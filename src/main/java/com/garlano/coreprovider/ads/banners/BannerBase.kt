package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.view.View
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener

/**
 * One network's banner. width and height are the container's size when the banner was created.
 */
abstract class BannerBase(
    val width: Int,
    val height: Int
) {
    /**
     * The network id this banner was created for.
     */
    abstract val bannerType: String

    /**
     * The view to put in the container; null until loaded or after destroy.
     */
    abstract val banner: View?

    abstract fun load(
        activity: Activity,
        arePersonalizedAdsDisabled: Boolean,
        bannerListener: BannerListener,
        paidEventListener: AdsPaidEventListener
    )

    abstract fun destroy()
}
