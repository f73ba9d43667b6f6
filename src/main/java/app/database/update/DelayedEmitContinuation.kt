package app.database.update

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

// Runs [runnable] while the scope is active, emits each non-null result and waits [delayMillis] between runs.
suspend fun <T> delayedEmitContinuation(
    scope: CoroutineScope,
    runnable: suspend () -> T?,
    delayMillis: Long,
    flowCollector: FlowCollector<T>,
) {
    while (scope.isActive) {
        // This throws CancellationException if the scope was cancelled after the loop check. Null
        // results are skipped, but the delay still applies.
        scope.coroutineContext.ensureActive()

        runnable()?.let {
            flowCollector.emit(it)
        }

        delay(delayMillis)
    }
}
