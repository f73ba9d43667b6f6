/*
 * Exposes a tracker's state to a coroutine channel: each collection adds a listener under the
 * tracker lock and, on close, removes it through ActionLambda kind 0.
 */
package app.actions

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import tracking.TrackerLog

// Registers a listener with the owner's tracker and removes it again once the scope is closed.
class ObserverRegistrar(
    val owner: TrackerController,
) : suspend (ProducerScope<Any?>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<Any?>) {
        val listener = TrackerListener(owner, scope)
        val tracker = owner.tracker
        synchronized(tracker.lock) {
            if (tracker.listeners.add(listener)) {
                // The first listener reads the initial state and starts tracking.
                if (tracker.listeners.size == 1) {
                    tracker.currentState = tracker.readInitialState()
                    androidx.work.Logger.get().debug(TrackerLog.TAG, "${tracker.javaClass.simpleName}: initial state = ${tracker.currentState}")
                    tracker.startTracking()
                }
                // Each newly added listener gets the current state at once.
                listener.onStateChanged(tracker.currentState)
            }
        }
        // The listener stays registered until `awaitClose` returns, and its removal runs under the
        // same lock.
        val onClose = ActionLambda(0, owner, listener)
        @Suppress("UNCHECKED_CAST")
        scope.awaitClose(onClose as () -> Unit)
    }
}
