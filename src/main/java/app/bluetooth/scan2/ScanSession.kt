/*
 * Builds up to three scan sources (BLE, classic Bluetooth discovery and Wi-Fi) and merges them.
 * Each source is gated by the configured scan types, and the classic and Wi-Fi sources also need a
 * permission. Every non-empty list goes to the shared channel. An error anywhere ends the merged
 * flow and goes to ErrorCallbacks. A disabled source becomes an empty flow, so merge always gets
 * three inputs.
 */
package app.bluetooth.scan2

import app.cellinfo.ErrorCallbacks
import app.task2.ScanHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import model.ScanType
import permissions.Permissions
import scanning.ScanSource

internal suspend fun CoroutineScope.runScanSession(
    hub: ScanHub,
    scanSource: ScanSource,
    windowMillis: Long,
    collectorFlow: SendChannel<List<Any>>
) {
    val emptyResults = emptyFlow<List<Any>>()

    val bleFlow = if (hub.config.types.contains(ScanType.BLE)) {
        // callbackFlow is lazy, so this try rarely sees a scan error; the catch operator drops a
        // SecurityException thrown during collection and just ends the BLE flow.
        try {
            callbackFlow<List<Any>> { scanLowEnergy(hub, scanSource, windowMillis) }
                .catch { if (it !is SecurityException) throw it }
        } catch (ignored: SecurityException) {
            emptyResults
        }
    } else {
        emptyResults
    }

    val classicFlow = if (hub.config.types.contains(ScanType.BLUETOOTH) &&
        Permissions.isGranted(hub.context, "android.permission.BLUETOOTH")
    ) {
        callbackFlow<List<Any>> {
            registerReceiver(
                intentAction = "android.bluetooth.device.action.FOUND",
                hub = hub,
                onIntent = { intent, timestamp ->
                    mapBluetoothResults(intent, timestamp, hub, scanSource, windowMillis)
                },
                onRegistered = hub.bluetoothTrigger,
                onReceived = ReceiverCallback(hub, 0)
            )
        }
    } else {
        emptyResults
    }

    val wifiFlow = if (hub.config.types.contains(ScanType.WIFI) &&
        Permissions.isGranted(hub.context, "android.permission.ACCESS_WIFI_STATE")
    ) {
        flow { collectWifiResults(hub, scanSource, windowMillis) }
    } else {
        emptyResults
    }

    // merge collects all three concurrently; the session ends when every source completes or any
    // one fails.
    val merged = merge(bleFlow, classicFlow, wifiFlow)

    val resultFlow = merged
        .onEach { collectorFlow.collectDevices(it) }
        .catch { ErrorCallbacks.onScanError(it) }

    // Suspends until the merged flow ends, which for receiver flows means their channel closes or
    // the surrounding timeout cancels.
    resultFlow.collect()
}
