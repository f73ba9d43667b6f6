/*
 * Suspends until the feature flags report the consent state as ready.
 */
package app.prilemex

suspend fun waitForConsent(app: RadioApplication) {
    app.featureFlags.awaitConsentStateReady()
}
