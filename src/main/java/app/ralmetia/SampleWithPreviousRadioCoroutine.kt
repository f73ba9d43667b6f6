/*
 * Takes the previous_radio sample for a tier, gated and recorded by sampleWithRetry.
 */
package app.ralmetia

internal class SampleWithPreviousRadioCoroutine(
        private val timeout: Long,
        private val cap: TierBase,
        private val sampler: CellSampler
) {

    suspend operator fun invoke() = CellSampler.sampleWithRetry(sampler, "previous_radio", cap, timeout) {
        SampleWhenReadyCoroutine(sampler, cap)()
    }
}
