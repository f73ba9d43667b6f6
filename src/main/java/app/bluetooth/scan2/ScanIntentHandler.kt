/*
 * Runs a suspending intent callback while holding a shared mutex, then sends any non-empty result
 * list to the producer channel.
 */
package app.bluetooth.scan2

import android.content.Intent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Mutex
import model.NotificationRecord

class ScanIntentHandler(
    private val lock: Mutex,
    private val resultSink: ProducerScope<List<NotificationRecord>>,
    private val callback: suspend (Intent, Long) -> List<NotificationRecord>,
    private val intent: Intent,
    private val timeMillis: Long
) {
    suspend fun handle() {

        var results: List<NotificationRecord>

        lock.lock()
        // The finally block releases the lock even if the callback throws, so later handlers are
        // not blocked. The exception still propagates and nothing is sent.
        results = try {
            callback(intent, timeMillis)
        } finally {
            lock.unlock()
        }
        if (results.isNotEmpty()) {
            // trySend does not suspend, so a full or closed channel drops the batch.
            resultSink.trySend(results)
        }
    }
}
