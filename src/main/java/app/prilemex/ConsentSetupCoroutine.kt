package app.prilemex

import app.ads.init.AdManager
import app.consent.CmpConsentListener
import app.consent.ConsentCallback
import app.consent.ConsentCallbackDispatcher
import app.consent3.ConsentUtils
import app.coroutines.awaitInitialization
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Waits for the consent manager, refreshes the shared ad consent state, starts the ad networks
 * unless ads are disabled and finally registers the consent callbacks.
 */
suspend fun setupConsent(app: RadioApplication) {
    awaitInitialization(app.consentManager)
    // Locking on AdManager keeps the readiness flag and the missing-consent handling together for
    // any other code that locks on the same object.
    synchronized(AdManager) {
        AdManager.consentReady = AdManager.consentManager.isReady()
        if (!AdManager.consentReady) {
            AdManager.handleMissingConsent()
        }
    }
    if (!app.adsSettings.isAdFree()) {
        app.initializeAdNetworks()
    }
    // Listeners are attached only after the ad networks have had the chance to start.
    app.consentManager.setStatusListener(CmpConsentListener(app, 2))
    app.consentManager.addCallback(ConsentCallback(1))
    val consentDisabled = !app.consentManager.isEnabled()
    val noConsent = !RadioApplication.instance.consentManager.hasConsent()
    // Passed to the dispatcher as mutable holders rather than as fixed values.
    val consentMissing = AtomicBoolean(noConsent)
    // Only checked when the consent manager is enabled; otherwise treated as not applicable.
    val applicable = if (consentDisabled) {
        AtomicBoolean(false)
    } else {
        AtomicBoolean(ConsentUtils.isApplicable(app.consentManager.context))
    }
    app.consentManager.addCallback(ConsentCallbackDispatcher(app, applicable, consentMissing, 1))
}
