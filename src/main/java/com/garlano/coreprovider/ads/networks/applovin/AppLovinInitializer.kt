/*
 * Passes the user's consent choice to AppLovin's privacy settings and swallows any throwable from
 * that call; init does no work.
 */
package com.garlano.coreprovider.ads.networks.applovin

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings

object AppLovinInitializer {

    @JvmStatic
    fun init(context: Context) {
        // Intentionally empty: the SDK is not initialized here.
    }

    @JvmStatic
    fun changeConsent(context: Context, value: Boolean) {
        try {
            AppLovinPrivacySettings.setHasUserConsent(value, context)
        } catch (throwable: Throwable) {
        }
    }
}
