/*
 * Adds the seconds played between startTracking and stopAndSync to the usage tracker's total and
 * session counters, then reports analytics when the total first crosses five or ten hours. A zero
 * timestamp means unset, and each successful sync clears both, so every interval is counted once.
 */
package com.garlano.ituner.media.service2.dependencies.timestatistics

import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.ituner.utils.Utils

class UpdatePlayTimeUseCaseImpl(
    private val appUsageTrackerModule: AppUsageTrackerModule,
    private val analyticsManager: AnalyticsManager2
) : UpdatePlayTimeUseCase{
    companion object {
        const val FIVE_HOURS_IN_SECONDS = 5 * 60 * 60
        const val TEN_HOURS_IN_SECONDS = 10 * 60 * 60
    }

    private var startedTimestamp: Long = 0
    private var stoppedTimestamp: Long = 0

    private fun sync() {
        // Skips when either side is unset or the interval is zero or negative; stopAndSync without
        // a prior startTracking adds nothing.
        if (startedTimestamp == 0L  || stoppedTimestamp == 0L || startedTimestamp >= stoppedTimestamp) return
        // Start 1,000 and stop 1,600 add 600 seconds.
        val toAdd = stoppedTimestamp - startedTimestamp
        val oldPlayTime = appUsageTrackerModule.totalPlayTime
        val newPlayTime = oldPlayTime + toAdd
        appUsageTrackerModule.totalPlayTime = newPlayTime
        val oldSessionPlayTime = appUsageTrackerModule.sessionPlayTime
        val newSessionPlayTime = oldSessionPlayTime + toAdd
        appUsageTrackerModule.sessionPlayTime = newSessionPlayTime
        reset()
        // Before 17,900 and after 18,200 cross 18,000 and fire the 5-hour goal. Each goal is
        // checked on its own, so one sync can fire both.
        verifyAnalyticsGoals(oldPlayTime, newPlayTime)
    }

    private fun verifyAnalyticsGoals(before: Long, after: Long) {
        // A strict before and an inclusive after mean a goal fires only on the sync that crosses
        // it, and never again once the total is past it.
        if (before < FIVE_HOURS_IN_SECONDS && after >= FIVE_HOURS_IN_SECONDS) {
            analyticsManager.listenedOver5Hours()
        }
        if (before < TEN_HOURS_IN_SECONDS && after >= TEN_HOURS_IN_SECONDS) {
            analyticsManager.listenedOver10Hours()
        }
    }

    override fun reset() {
        startedTimestamp = 0
        stoppedTimestamp = 0
    }

    override fun startTracking() {
        this.startedTimestamp = Utils.getCurrentTimeInSeconds()
    }

    override fun stopAndSync() {
        stoppedTimestamp = Utils.getCurrentTimeInSeconds()
        sync()
    }

}
