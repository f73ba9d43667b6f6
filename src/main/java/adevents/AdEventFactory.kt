package adevents

/**
 * Told when an interstitial show is attempted while the interstitial manager is stopped, so the
 * caller's flow goes on without the ad.
 */
interface AdEventFactory {
    fun stop()
}
