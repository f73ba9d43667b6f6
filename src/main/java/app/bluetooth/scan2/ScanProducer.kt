/*
 * Launches the scan session as a child coroutine that fills the channel, while the caller's
 * collector re-emits every list from that channel until it closes or the scope is cancelled.
 */
package app.bluetooth.scan2

import app.task2.ScanHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import scanning.ScanSource

internal suspend fun CoroutineScope.produceScans(
    collector: FlowCollector<List<Any>>,
    channel: Channel<List<Any>>,
    hub: ScanHub,
    scanSource: ScanSource,
    windowMillis: Long
) {
    launch { runScanSession(hub, scanSource, windowMillis, channel) }
    collector.emitAll(channel)
}
