package com.tordato.beldanex.screens.preferences

import android.app.Activity
import app.consent2.ConsentManager
import consentapi.ConsentCallback

/**
 * The settings' privacy entry for users with ads: once the consent manager knows the consent
 * state, its form is shown over the settings (if they are still open) so the choice can be changed.
 */
class ConsentFormCallback(
    private val fragment: PreferencesFragment,
    private val activity: Activity,
    private val consentManager: ConsentManager
) : ConsentCallback {

    override fun execute() {}

    override fun onResult(initError: Boolean, required: Boolean, afterInit: Boolean) {
        if (!initError && fragment.isAdded && !activity.isFinishing) {
            consentManager.showConsentForm(activity, afterInit)
        }
    }
}
