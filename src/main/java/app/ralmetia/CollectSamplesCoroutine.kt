/*
 * Collects one round of samples for a tier, or skips the work when cancelled.
 */
package app.ralmetia

import kotlinx.coroutines.CoroutineScope

internal class CollectSamplesCoroutine(
    private val timeout: Long,
    private val cap: TierBase,
    private val sampler: CellSampler
) {

    suspend operator fun invoke(coroutineScope: CoroutineScope): List<ExceptionEntity>? = when {
        // Only NoTier short-circuits on cancellation; any other tier still reaches runGuarded even
        // after cancel.
        cap is NoTier && sampler.cancelled.get() -> emptyList()

        else -> HashUtils.runGuarded(sampler.cancelled) {
            SampleAllCellsCoroutine(coroutineScope, sampler, cap, timeout)()
        }
    }
}
