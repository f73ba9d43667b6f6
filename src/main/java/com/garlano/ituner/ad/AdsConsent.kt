package com.garlano.ituner.ad

import android.content.pm.PackageManager
import app.prilemex.RadioApplication
import com.garlano.coreprovider.consent.AdsConsentModule
import com.garlano.coreprovider.consent.DefaultAdsConsentModule

private var adsConsentModule: AdsConsentModule? = null

/**
 * The app's ad consent module (one per process), asking for the consent of the AdMob publisher
 * named by the manifest meta-data "ads.publisher_id".
 */
@Synchronized
fun RadioApplication.getAdsConsentModule(): AdsConsentModule =
    adsConsentModule ?: DefaultAdsConsentModule(
        this,
        try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.getString("ads.publisher_id")
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: ""
    ).also { adsConsentModule = it }
