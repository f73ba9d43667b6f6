/*
 * Turns a batch of BLE scan results into notification records and emits the surviving records as
 * one list. Each result is converted under the shared mutex. The conversion reads the session id
 * from the ScanPreferences held in the hub and builds WorkerExtras over the component store. The
 * lock is held only for one conversion at a time, so other handlers sharing the mutex can run
 * between results.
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
import java.util.ArrayList

class ScanResultsCollector(
    private val scanConfig: ServiceHub,
    private val scanResults: List<ScanResult>,
    private val resultSink: ProducerScope<List<NotificationRecord>>,
    private val resultLock: Mutex,
    private val resultSinkRef: AppComponents,
    private val windowMillis: Long,
) {
    suspend fun collect() {
        val timestamp = System.currentTimeMillis()
        val elapsedList = ArrayList<NotificationRecord>()
        val enumMap = scanResults.iterator()
        while (enumMap.hasNext()) {
            val result = enumMap.next()
            val resultValue: NotificationRecord?
            resultLock.lock()
            try {
                // A missing Bluetooth permission skips this result instead of failing the batch.
                resultValue = try {
                    val startTimestamp = System.currentTimeMillis()
                    // The cast assumes the hub's first value is ScanPreferences. Any other type
                    // throws ClassCastException, which is not caught here, and the finally block
                    // still releases the lock.
                    val config = (scanConfig.first as ScanPreferences)
                    g_2.q(
                        result,
                        config.sessionId,
                        windowMillis,
                        true,
                        "command_stop",
                        WorkerExtras(resultSinkRef.store as DataStore, null),
                        startTimestamp
                    )
                } catch (e: SecurityException) {
                    null
                }
            } finally {
                resultLock.unlock()
            }

            // Null results are skipped, so three results with one null give a list of two.
            if (resultValue != null) {
                elapsedList.add(resultValue)
            }
        }
        // If every result is skipped, nothing is sent. Otherwise the whole list goes out in a
        // single non-suspending trySend.
        if (elapsedList.isNotEmpty()) {
            resultSink.trySend(elapsedList)
        }
    }
}
