package com.garlano.coreprovider.consent

/**
 * Told by AdsConsentModule after the user's answer to the personalized ads question was applied.
 */
interface AdsConsentListener {
    fun onConsentAccepted()

    fun onConsentRejected()
}
