/*
 * Runs IronSource lifecycle and consent calls only after init has stored an app key. pause and
 * resume forward to IronSource unless the activity is IronSource's own ControllerActivity.
 */
package com.garlano.coreprovider.ads.networks.ironsource

import android.app.Activity
import com.ironsource.mediationsdk.IronSource
import com.ironsource.sdk.controller.ControllerActivity

object IronSourceInitializer {
    /**
     * lateinit, so any gated method called before init throws, and a blank key makes all three do
     * nothing.
     */
    private lateinit var appKey : String

    @JvmStatic
    fun init(appKey: String) {
        this.appKey = appKey
    }
    private fun isActivityFromIronSource(activity: Activity?): Boolean {
        return activity is ControllerActivity
    }

    private fun isConfigured() : Boolean {
        return !appKey.isBlank()
    }

    @JvmStatic
    fun pause(activity: Activity?) {
        if( isConfigured()
            && !isActivityFromIronSource(activity) ) IronSource.onPause(activity)
    }

    @JvmStatic
    fun resume(activity: Activity?) {
        if( isConfigured()
            && !isActivityFromIronSource(activity)) IronSource.onResume(activity)
    }

    @JvmStatic
    fun updateGdprConsent(value : Boolean) {
        if( isConfigured() ) IronSource.setConsent(value)
    }
}
