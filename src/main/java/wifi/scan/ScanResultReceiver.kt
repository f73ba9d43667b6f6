/*
 * Processes one Bluetooth or Wi-Fi scan broadcast for a scan session. It first checks that the
 * event time lies within the session's threshold of its last-seen time, then converts each result
 * and hands it to settings.onResult. Wi-Fi results also refresh the shared
 * ScanSettings.cachedResults batch. Errors go to ErrorReporter instead of propagating.
 */
package wifi.scan

import analytics.UserPropertyLogger
import android.Manifest.permission.BLUETOOTH
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import app.bluetooth.scan2.ScanBatch
import reporting.ErrorReporter
import sensing.ScanType
import snackbar.SnackbarFactory
import kotlin.math.abs

class ScanResultReceiver(
    private val settings: ScanSettings,
    private val eventTime: Long,
    private val initialAction: String?,
    private val context: Context?,
    private val intent: Intent?
) {
    @SuppressLint("MissingPermission")
    suspend operator fun invoke() {
        try {
            // A null last-seen time stops processing. Example: with eventTime 10000, lastSeen 4000
            // and threshold 5000, the gap of 6000 exceeds 5000, so the call returns early.
            val lastSeen = settings.lastSeen() ?: return
            if (abs(eventTime - lastSeen) > settings.threshold)
                return
            // The Bluetooth path needs ACTION_FOUND, the BLUETOOTH permission and a classic or BLE
            // scan type. A null conversion ends the call without a result.
            if (initialAction == BluetoothDevice.ACTION_FOUND && UserPropertyLogger.hasPermission(
                    context,
                    BLUETOOTH
                ) && (settings.types.contains(ScanType.BLUETOOTH_CLASSIC) || settings.types.contains(
                    ScanType.BLE
                ))
            ) {
                settings.onResult(
                    com.facebook.appevents.g_2.r(
                        intent,
                        eventTime,
                        lastSeen,
                        false,
                        null,
                        System.currentTimeMillis()
                    ) ?: return
                )
            } else if (initialAction == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION && settings.types.contains(
                    ScanType.WIFI
                )
            ) {
                val scanResults = settings.scanResults()
                // Results count as fresh only when the broadcast sets resultsUpdated. Otherwise
                // the batch time falls back to the last result's timestamp.
                val scanSeemsValid =
                    (intent != null && intent.getBooleanExtra("resultsUpdated", false))
                val maxEntry = if (scanSeemsValid) System.currentTimeMillis() else {
                    scanResults?.map { SnackbarFactory.timestamp(it) }?.lastOrNull()
                }
                // The cache keeps its previous value when there is no batch time or no results.
                ScanSettings.cachedResults = if (maxEntry == null || scanResults.isNullOrEmpty())
                    ScanSettings.cachedResults
                else
                    ScanBatch(maxEntry, scanResults)
                scanResults?.forEach {
                    settings.onResult(
                        com.facebook.appevents.g_2.s(
                            it,
                            lastSeen,
                            null,
                            false,
                            System.currentTimeMillis()
                        )
                    )
                }
            }
        } catch (throwable: Throwable) {
            // Every failure, including cancellation, is reported here and never rethrown to the
            // caller.
            ErrorReporter.report(throwable)
        }
    }

}
