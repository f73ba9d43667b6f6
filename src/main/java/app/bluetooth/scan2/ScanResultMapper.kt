/*
 * Turns the hub's loaded Wi-Fi results into a device list by mapping each result with the hub's
 * start time, the given scan start and the current clock.
 */
package app.bluetooth.scan2

import android.content.Intent
import app.task2.ScanHub
import scanning.ScanSource

internal suspend fun mapScanResults(
    intent: Intent,
    timestamp: Long,
    hub: ScanHub,
    scanSource: ScanSource,
    scanStart: Long
): List<Any> {
    val scanResults = hub.loadWifiResults()

    return scanResults.map { scanResult ->
        com.facebook.appevents.g_2.s(
            scanResult,
            hub.config.startedAt,
            scanStart,
            true,
            System.currentTimeMillis()
        )
    }
}
