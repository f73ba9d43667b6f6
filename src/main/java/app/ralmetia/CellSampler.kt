/*
 * Drives cell sampling for a time window and exposes it as two flows. emptyUpdates filters
 * location states by startTime, and updates runs one collection timed by endTime. Both flows share
 * the same timeChecker and cancelled flag. Each sample goes through sampleWithRetry, which
 * consults timeChecker first and records a successful result back into it.
 */
package app.ralmetia

import app.wrapper.SampleStore
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.emptyFlow

internal class CellSampler(
    val startTime: Long,
    val endTime: Long,
    val locationSource: SampleSource,
    val purchaseManager: SampleStore
) : ProgressSource {

    /**
     * Built from the EMPTY_KEY and ENTRY_KEY mappers, which supply its keys for scheduler entries.
     */
    val timeChecker = SchedulerHelper(CellMccMapper.EMPTY_KEY, CellMccMapper.ENTRY_KEY)
    /**
     * Shared cancellation flag; CollectSamplesCoroutine checks it and passes it to
     * HashUtils.runGuarded.
     */
    val cancelled = AtomicBoolean(false)

    override fun startTime() = startTime
    override fun endTime() = endTime

    /**
     * Any startTime that fails isNonNegative yields a flow that completes without emitting.
     */
    override fun emptyUpdates() = if (startTime.isNonNegative())
        FilteredSampleFlow(locationSource.states, this, startTime)
    else
        emptyFlow()

    override fun updates() = if (endTime.isNonNegative())
        /**
         * endTime serves both as the flow's timing and as the timeout handed to
         * ObserveSamplesCoroutine.
         */
        createTimedFlow(endTime) { ObserveSamplesCoroutine(this, endTime)() }
    else
        emptyFlow()

    companion object {
        // Samples unless the checker explicitly answers false; a null answer still samples
        @JvmStatic
        suspend fun sampleWithRetry(
            sampler: CellSampler,
            debugMessage: String,
            cap: TierBase,
            timestamp: Long,
            sampleWithAttr: suspend () -> ExceptionEntity?
        ): ExceptionEntity? = if (sampler.timeChecker.isTaskRecentlyRun(debugMessage, cap, "",
                        System.currentTimeMillis(), timestamp) != false) {
            // Only a non-null sample is recorded as run, so a failed or skipped attempt does not
            // update the last run times.
            sampleWithAttr()?.apply {
                sampler.timeChecker.updateLastRunTimes(Collections.singletonList(this))
            }
        } else {
            null
        }
    }
}
