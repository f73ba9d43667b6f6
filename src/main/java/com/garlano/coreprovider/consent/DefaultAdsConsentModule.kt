/*
 * Backs the consent module with the Google consent SDK's ConsentInformation. Construction starts a
 * remote consent-info request for the publisher ID, and its success callback sets the fetched
 * flag. The region check, the popup check and the accept and reject hooks read or write the SDK's
 * stored consent status.
 */
package com.garlano.coreprovider.consent

import android.content.Context
import com.garlano.coreprovider.test.AdMobTestDevices
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.consent.DebugGeography
import timber.log.Timber

class DefaultAdsConsentModule(context: Context, publisherId: String) : AdsConsentModule(context) {

    /**
     * Volatile so that a write from the update callback is visible to readers on any thread.
     */
    @Volatile
    private var fetchedRemoteConsent = false

    private val information: ConsentInformation = ConsentInformation.getInstance(context)

    init {
        requestAdmobUpdate(publisherId)
    }

    private fun requestAdmobUpdate(publisherId: String) {
        information.requestConsentInfoUpdate(arrayOf(publisherId), object : ConsentInfoUpdateListener {

            override fun onConsentInfoUpdated(status: ConsentStatus) {
                Timber.d("Updated ConsentInfo")
                fetchedRemoteConsent = true
            }

            override fun onFailedToUpdateConsentInfo(reason: String) {
                // A failed update leaves the flag false, and no retry is made here.
                Timber.e("Failed to update ConsentInfo: $reason")
            }
        })
    }

    @Suppress("unused")
    private fun testConsentGeography(debug: Boolean) {
        for (testDevice in AdMobTestDevices.testDevices) {
            information.addTestDevice(testDevice)
        }
        val geography = if (debug) DebugGeography.DEBUG_GEOGRAPHY_EEA else DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA
        information.debugGeography = geography
    }

    override fun hasObtainedRemoteConsentInfo() = fetchedRemoteConsent

    /**
     * The popup is needed only while the SDK has no recorded answer, that is, while the status is
     * UNKNOWN.
     */
    override fun shouldDisplayConsentPopup() = information.consentStatus == ConsentStatus.UNKNOWN

    override fun isUserInsideEea(): Boolean {
        return try {
            information.isRequestLocationInEeaOrUnknown
        } catch (e: Throwable) {
            // Treated as inside the EEA when the lookup fails
            true
        }
    }

    override fun onConsentAccepted() {
        // Runs before the base class stores the preference, so the SDK status and the stored
        // choice stay in step.
        information.consentStatus = ConsentStatus.PERSONALIZED
    }

    override fun onConsentRejected() {
        information.consentStatus = ConsentStatus.NON_PERSONALIZED
    }
}
