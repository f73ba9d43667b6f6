/*
 * Suspends until the feature flags signal that remote config is ready.
 */
package app.prilemex

suspend fun waitForConfigAlt(app: RadioApplication) {
    app.featureFlags.awaitRemoteConfigReady()
}
