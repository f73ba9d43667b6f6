/*
 * Mirrors the user's GDPR consent into the InMobi SDK as a JSON object. init stores the consent
 * module and pushes a starting value, and the accept and reject methods later push fixed values.
 * Each push also writes the EEA flag read from the stored module, so init must run before either
 * update method.
 */
package com.garlano.coreprovider.ads.networks.inmobi

import com.garlano.coreprovider.consent.AdsConsentModule
import com.inmobi.sdk.InMobiSdk
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

object InMobiGdprManager {
    private lateinit var adsConsentModule : AdsConsentModule

    @JvmStatic
    fun init(wrappedContextStickingActivity: AdsConsentModule) {
        adsConsentModule = wrappedContextStickingActivity
        // Users outside the GDPR region count as consenting: outside the EEA this passes true
        // whatever the user chose.
        updateSdkConsent(
            !isInGdprRegion() || wrappedContextStickingActivity.hasUserConsentedPersonalizedAds()
        )
    }

    private fun isInGdprRegion(): Boolean {
        return adsConsentModule.isUserInsideEea()
    }

    @JvmStatic
    fun updateConsentAccepted() {
        updateSdkConsent(true)
    }

    @JvmStatic
    fun updateConsentRejected() {
        updateSdkConsent(false)
    }

    private fun updateSdkConsent(consent: Boolean) {
        val consentObject = JSONObject()

        try {
            if (consent) {
                /* User has granted consent or is outside the GDPR region. */
                consentObject.put("gdpr_consent_available", true)
            } else {
                consentObject.put(
                    "gdpr_consent_available",
                    false
                )
            }
            consentObject.put("gdpr", if (isInGdprRegion()) "1" else "0")
        } catch (e: JSONException) {
            Timber.e("Error while changing consent", e)
        }
        InMobiSdk.updateGDPRConsent(consentObject)
    }
}
