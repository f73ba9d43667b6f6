/*
 * Converts one scan result into a notification record under the shared mutex and, if a record
 * comes back, emits it as a single-element list. It repeats the per-result step of
 * ScanResultsCollector, using the hub's session id, the given window and WorkerExtras over the
 * component store.
 */
package app.bluetooth.scan2

import android.bluetooth.le.ScanResult
import app.AppComponents
import com.facebook.appevents.g_2
import data.DataStore
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Mutex
import model.NotificationRecord
import app.task2.ServiceHub
import settings.ScanPreferences
import worker.WorkerExtras
import java.util.Collections

class SingleScanResultHandler(
    private val lock: Mutex,
    private val scanResult: ScanResult,
    private val scanConfigHolder: ServiceHub,
    private val resultSinkHolder: AppComponents,
    private val startMillis: Long,
    private val windowMillis: Long,
    private val resultSink: ProducerScope<List<NotificationRecord>>
) {
    suspend fun handle() {
        // endMillis holds the converted record, or null.
        var endMillis: NotificationRecord? = null
        lock.lock()
        try {
            // A missing Bluetooth permission drops the result.
            endMillis = try {
                // The time passed to the conversion is read after the lock is acquired, so time
                // spent waiting for the mutex is not included.
                val millis = System.currentTimeMillis()
                g_2.q(
                    scanResult,
                    (scanConfigHolder.first as ScanPreferences).sessionId,
                    windowMillis,
                    true,
                    "command_stop",
                    WorkerExtras(resultSinkHolder.store as DataStore, null),
                    millis
                )
            } catch (e: SecurityException) {
                null
            }
        } finally {
            // Unlocking in finally keeps the mutex usable when the conversion throws anything
            // other than SecurityException.
            lock.unlock()
        }
        // A null record sends nothing. trySend drops the list without suspending if the channel is
        // full or closed.
        endMillis?.let { resultSink.trySend(Collections.singletonList(it)) }
    }
}
