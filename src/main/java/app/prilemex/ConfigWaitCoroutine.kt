/*
 * Suspends until the feature flags report remote config as ready.
 */
package app.prilemex

suspend fun waitForConfig(app: RadioApplication) {
    app.featureFlags.awaitRemoteConfigReady()
}
