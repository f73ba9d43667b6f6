/*
 * Emits Wi-Fi devices either from a cached scan, when the hub has one, or by listening for
 * scan-result broadcasts after triggering a fresh scan. The cached path emits at most one list and
 * completes. The broadcast path keeps emitting until the receiver's flow closes. With no cache and
 * no CHANGE_WIFI_STATE, nothing is emitted and the flow ends at once.
 */
package app.bluetooth.scan2

import app.task2.ScanHub
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import logging.ErrorLog
import permissions.Permissions
import scanning.ScanSource

internal suspend fun FlowCollector<List<Any>>.collectWifiResults(
    hub: ScanHub,
    scanSource: ScanSource,
    windowMillis: Long
) {
    val immediateResults = hub.cachedWifiScan()

    if (immediateResults != null) {
        val scanResults = immediateResults.results
        val scanWindowStartMs = immediateResults.timestamp
        // A mapping failure is logged and becomes an empty list, so one bad result drops the whole
        // cached batch rather than failing the flow.
        val devices: List<Any> = runCatching {
            scanResults.map { scanResult ->
                com.facebook.appevents.g_2.s(
                    scanResult,
                    hub.config.startedAt,
                    scanWindowStartMs,
                    true,
                    System.currentTimeMillis()
                )
            }
        }.onFailure { ErrorLog.record(it) }
            .getOrNull() ?: emptyList()

        if (devices.isNotEmpty()) {
            emit(devices)
        }
    } else if (Permissions.isGranted(hub.context, "android.permission.CHANGE_WIFI_STATE")) {
        emitAll(
            callbackFlow<List<Any>> {
                // The Wi-Fi scan is triggered through onRegistered only after the receiver is
                // registered, so its results broadcast is not missed.
                registerReceiver(
                    intentAction = "android.net.wifi.SCAN_RESULTS",
                    hub = hub,
                    onIntent = { intent, timestamp ->
                        mapScanResults(intent, timestamp, hub, scanSource, windowMillis)
                    },
                    onRegistered = hub.wifiTrigger,
                    onReceived = ReceiverCallback(hub, 1)
                )
            }
        )
    }
}
