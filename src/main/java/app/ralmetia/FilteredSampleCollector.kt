/*
 * Turns trigger states into sample batches. Some states start a collection run and the rest are
 * ignored; a non-null batch is forwarded to the downstream collector.
 */
package app.ralmetia

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredSampleCollector(
        private val collector: FlowCollector<List<Any>>,
        private val sampler: CellSampler,
        private val timeout: Long
) : FlowCollector<TriggerState> {

    override suspend fun emit(value: TriggerState) {
        // The when covers only these six states, so a new TriggerState value must be added here.
        val shouldSample = when (value) {
            RadioType.PRIMARY,
            ActiveTrigger,
            NoOpSupplier -> true

            PodcastType.SECONDARY,
            IdleTrigger,
            PodcastType.PRIMARY -> false
        }
        val samples = if (shouldSample) {
            val cap = value.toTier()
            // coroutineScope waits for both concurrent samples before emit continues.
            coroutineScope { CollectSamplesCoroutine(timeout, cap, sampler)(this) }
        } else {
            null
        }
        // An empty list is still emitted; only a null result is dropped.
        if (samples != null) {
            collector.emit(samples)
        }
    }
}
