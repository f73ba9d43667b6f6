/*
 * Runs one collection with the NoTier.zero tier, using endTime as its timeout.
 */
package app.ralmetia

import kotlinx.coroutines.coroutineScope

internal class ObserveSamplesCoroutine(private val sampler: CellSampler, private val endTime: Long) {

    suspend operator fun invoke() = coroutineScope {
        CollectSamplesCoroutine(endTime, NoTier.zero, sampler)(this)
    }
}
