/*
 * Runs a scan session for a bounded time, feeding results through a buffered channel into this
 * collector. When the timeout expires, everything is cancelled and the call returns normally
 * instead of throwing.
 */
package app.bluetooth.scan2

import app.task2.ScanHub
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeoutOrNull
import scanning.ScanSource

internal suspend fun FlowCollector<List<Any>>.startScanner(
    timeoutMillis: Long,
    hub: ScanHub,
    scanSource: ScanSource,
    windowMillis: Long
) {
    val channel = Channel<List<Any>>(Channel.BUFFERED)

    // The scan session ends when the timeout expires.
    withTimeoutOrNull(timeoutMillis) {
        produceScans(this@startScanner, channel, hub, scanSource, windowMillis)
    }
}
