/*
 * Takes the purchase_failed sample for a tier, gated and recorded by sampleWithRetry.
 */
package app.ralmetia

internal class SampleOnFailureCoroutine(
        private val timeout: Long,
        private val cap: TierBase,
        private val sampler: CellSampler
) {

    suspend operator fun invoke() = CellSampler.sampleWithRetry(sampler, "purchase_failed", cap, timeout) {
        SampleWithPurchaseCoroutine(sampler, cap)()
    }
}
