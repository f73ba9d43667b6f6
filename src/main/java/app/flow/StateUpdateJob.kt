/*
 * Recomputes the state while holding the holder's mutex and writes it only when it differs from
 * the current value.
 */
package app.flow

import kotlinx.coroutines.sync.withLock

class StateUpdateJob(private val stateHolder: StateHolder) {

    suspend fun run() {
        stateHolder.mutex.withLock {
            val newState = stateHolder.computeState()
            val state = stateHolder.state
            if (state.value != newState) state.value = newState
        }
    }
}
