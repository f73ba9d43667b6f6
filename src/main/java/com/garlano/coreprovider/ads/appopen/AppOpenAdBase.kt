/*
 * Contract for one ad network's app open ad, named by network and ad unit: load reports its
 * outcome through the load listener, and show reports through the show listener and also returns a
 * Boolean.
 */
package com.garlano.coreprovider.ads.appopen

import android.app.Activity
import android.app.Application
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener

abstract class AppOpenAdBase(
    val networkName: String,
    val adUnitId: String
) {
    abstract fun isAdAvailable(): Boolean

    abstract fun show(
        activity: Activity,
        showListener: AppOpenAdShowListener
    ): Boolean

    abstract fun load(
        application: Application,
        personalizedAdsDisabled: Boolean,
        loadListener: AppOpenAdLoadListener,
        paidEventListener: AdsPaidEventListener
    )
}
