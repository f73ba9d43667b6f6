/*
 * Sets up the Mobile Ads SDK: it adds the test device IDs to the existing request configuration
 * before initializing, then mutes ad audio and sets its volume to zero.
 */
package com.garlano.coreprovider.ads

import android.content.Context
import com.garlano.coreprovider.test.AdMobTestDevices
import com.google.android.gms.ads.MobileAds

object DefaultAdsSdkInitializer : AdsSdkInitializer {
    override fun initSdks(context: Context) {
        MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(AdMobTestDevices.testDevices).build()
        )
        MobileAds.initialize(context)
        MobileAds.setAppVolume(0f)
        MobileAds.setAppMuted(true)
    }
}
