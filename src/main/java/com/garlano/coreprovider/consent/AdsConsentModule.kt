/*
 * Keeps the personalized-ads consent decision and tells registered listeners about it. Subclasses
 * supply the region and remote-status checks and the accept and reject hooks. consentAccepted and
 * consentRejected call the hook, store the choice in AdPreferencesUseCase, then notify listeners
 * in registration order.
 */
package com.garlano.coreprovider.consent

import android.content.Context
import com.garlano.coreprovider.preferences.AdPreferencesUseCase

abstract class AdsConsentModule(context: Context) {

    val adPreferencesUseCase = AdPreferencesUseCase(context)

    private val consentListeners = mutableListOf<AdsConsentListener>()

    fun addListener(listener: AdsConsentListener) {
        // A listener that is already present is not added again, so it is notified once per event.
        if (!consentListeners.contains(listener)) {
            consentListeners.add(listener)
        }
    }

    fun removeListener(listener: AdsConsentListener) {
        consentListeners.remove(listener)
    }

    /**
     * True only inside the EEA without stored consent; because an unset preference reads as
     * consented, a user who never answered is not disabled.
     */
    fun arePersonalizedAdsDisabled() = isUserInsideEea() && !hasUserConsentedPersonalizedAds()

    fun hasUserConsentedPersonalizedAds(): Boolean {
        return adPreferencesUseCase.hasUserConsentedPersonalizedAds()
    }

    fun hasUserSeenGdprDialog(): Boolean {
        return adPreferencesUseCase.hasUserSeenGdprDialog()
    }

    fun consentAccepted() {
        onConsentAccepted()
        adPreferencesUseCase.setUserConsentedPersonalizedAds(true)

        consentListeners.forEach { it.onConsentAccepted() }
    }

    fun consentAcceptedOutsideEEA() {
        if (!isUserInsideEea()) {
            onConsentAccepted()
            consentListeners.forEach { it.onConsentAccepted() }
        }
    }

    fun consentRejected() {
        onConsentRejected()
        adPreferencesUseCase.setUserConsentedPersonalizedAds(false)

        consentListeners.forEach { it.onConsentRejected() }
    }

    abstract fun shouldDisplayConsentPopup(): Boolean

    abstract fun isUserInsideEea(): Boolean

    abstract fun hasObtainedRemoteConsentInfo(): Boolean

    abstract fun onConsentAccepted()

    abstract fun onConsentRejected()
}
