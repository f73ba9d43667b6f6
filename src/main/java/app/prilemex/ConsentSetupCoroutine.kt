package app.prilemex

import app.ads.init.AdManager
import androidx.preference.PreferenceManager
import app.consent.CmpConsentListener
import app.consent.ConsentCallback
import app.media.MediaStateMapper.awaitInitialized as awaitInitialization
import kotlinx.coroutines.coroutineScope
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
        AdManager.onCmpChanged2()
    }
    if (!app.sdkInitializer.isAppPurchased()) {
        coroutineScope { runInit(this, app) }
    }
    // Listeners are attached only after the ad networks have had the chance to start.
    app.consentManager.runWhenReady(ConsentCallback(app, 2))
    val consentDisabled = !app.consentManager.isConsentRequired()
    val noConsent = !RadioApplication.instance.consentManager.hasConsentAnswer()
    // Passed to the dispatcher as mutable holders rather than as fixed values.
    val consentMissing = AtomicBoolean(noConsent)
    // Only checked when the consent manager is enabled; otherwise treated as not applicable.
    val applicable = if (consentDisabled) {
        AtomicBoolean(false)
    } else {
        AtomicBoolean(PreferenceManager.getDefaultSharedPreferences(app.consentManager.application).getInt("IABTCF_gdprApplies", 0) == 1)
    }
    app.consentManager.addListener(CmpConsentListener(app, applicable, consentMissing, 1))
}
