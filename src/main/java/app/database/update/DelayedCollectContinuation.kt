package app.database.update

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Polls [listener2] inside its own coroutine scope and forwards the results to [listener].
suspend fun <T : Any> delayedCollectContinuation(
    listener: FlowCollector<T>,
    listener2: suspend () -> T?,
    delayMillis: Long,
) {
    // This returns only when polling stops. Cancelling the caller ends the loop.
    coroutineScope {
        delayedEmitContinuation(this, listener2, delayMillis, listener)
    }
}
