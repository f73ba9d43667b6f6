/*
 * Takes both kinds of sample at once and returns whichever succeed.
 */
package app.ralmetia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class SampleAllCellsCoroutine(
        private val coroutineScope: CoroutineScope,
        private val sampler: CellSampler,
        private val cap: TierBase,
        private val timeout: Long
) {

    suspend operator fun invoke(): List<ExceptionEntity> {
        // Both async calls start before either await, so the two samples run concurrently.
        val previousRadio = coroutineScope.async { SampleWithPreviousRadioCoroutine(timeout, cap, sampler)() }
        val purchaseFailed = coroutineScope.async { SampleOnFailureCoroutine(timeout, cap, sampler)() }
        // Nulls are dropped, leaving zero to two results, with the previous-radio sample first.
        return listOfNotNull(previousRadio.await(), purchaseFailed.await())
    }
}
