/*
 * Common contract for interstitial providers: load reports through an InterstitialListener, show
 * returns whether an ad was shown, and origin records what triggered the display.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener

abstract class InterstitialBase {

    enum class Origin {
        None,
        Zapping,
        Timer
    }

    var origin: Origin = Origin.None

    abstract fun destroy()

    abstract fun load(
        activity: Activity,
        nonPersonalizedAds: Boolean,
        listener: InterstitialListener,
        paidEventListener: AdsPaidEventListener
    )

    abstract fun show(activity: Activity): Boolean
}
