/*
 * Checks a stop condition from SettingLoader every 33078 ms while the coroutine is active. The
 * first time it returns true, it launches ApplyStationUpdate on the app scope with the store's
 * current outcome, or null, and leaves the loop.
 */
package app.playback

import app.coroutines.Coroutines
import app.scopes.Scopes
import app.settings.SettingLoader
import app.shared.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PollingLoop(
    private val service: ContentLoader
) {

    /**
     * The condition is checked before the delay, so one that is already true stops at once;
     * cancellation ends the loop through delay or isActive.
     */
    suspend fun CoroutineScope.poll() {
        while (isActive) {
            if (shouldStop()) {
                val currentManager = service.store.currentOutcome?.getOrNull()
                Coroutines.launchSafely(Scopes.appScope(), null, ApplyStationUpdate(currentManager, null), 3)
                break
            }
            delay(POLL_INTERVAL_MS)
        }
    }

    /**
     * The function is captured once at construction, so if SettingLoader.stopCondition is replaced
     * later, this loop keeps the old one.
     */
    private val shouldStop: () -> Boolean = SettingLoader.stopCondition

    private companion object {
        // Pause between two checks of the stop condition.
        const val POLL_INTERVAL_MS = 33078L
    }
}
