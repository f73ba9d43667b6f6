/*
 * Sends the user's personal-info consent choice to Tappx's privacy manager. Errors are not caught
 * here.
 */
package com.garlano.coreprovider.ads.networks.tappx

import android.content.Context
import com.tappx.sdk.android.Tappx

object TappxInitializer {

    @JvmStatic
    fun denyAdsConsent(context: Context) {
        Tappx.getPrivacyManager(context).denyPersonalInfoConsent()
    }

    @JvmStatic
    fun grantAdsConsent(context: Context) {
        Tappx.getPrivacyManager(context).grantPersonalInfoConsent()
    }
}
