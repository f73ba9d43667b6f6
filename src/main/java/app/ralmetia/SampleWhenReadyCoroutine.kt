/*
 * Takes a previous-radio sample under a fixed timeout, but only when the purchase manager reports
 * ready.
 */
package app.ralmetia

internal class SampleWhenReadyCoroutine(
    private val sampler: CellSampler,
    private val cap: TierBase
) {

    suspend operator fun invoke(): ExceptionEntity? {
        val purchaseManager = sampler.purchaseManager

        // The location is read before the readiness check, so it is fetched even when the result
        // is null.
        val location = sampler.locationSource.currentLocation()

        return if (purchaseManager.isReady()) {
            Timeouts.suspendTimeout(15457L, TimeoutHandler(2)) {
                purchaseManager.previousRadioSample(cap, location)
            }
        } else {
            null
        }
    }
}
