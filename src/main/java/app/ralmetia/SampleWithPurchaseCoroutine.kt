/*
 * Takes a purchase-failed sample under a fixed timeout, but only when the purchase manager reports
 * ready.
 */
package app.ralmetia

internal class SampleWithPurchaseCoroutine(
    private val sampler: CellSampler,
    private val cap: TierBase
) {

    suspend operator fun invoke(): ExceptionEntity? {
        val purchaseManager = sampler.purchaseManager

        // The location is read before the readiness check, so it is fetched even when the result
        // is null.
        val location = sampler.locationSource.currentLocation()

        return if (purchaseManager.isReady()) {
            Timeouts.suspendTimeout(15908L, TimeoutHandler(3)) {
                purchaseManager.purchaseFailedSample(cap, location)
            }
        } else {
            null
        }
    }
}
