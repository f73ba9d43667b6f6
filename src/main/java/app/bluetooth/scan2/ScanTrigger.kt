/*
 * Callable that starts a scan. Kind 0 requests classic Bluetooth discovery and any other kind
 * requests a Wi-Fi scan, each only when that scan type is configured. Bluetooth failures are
 * reported; Wi-Fi failures are swallowed.
 */
package app.bluetooth.scan2

import app.task2.ScanHub
import bluetooth.BluetoothSupport
import logging.ErrorLog
import model.ScanType
import permissions.Permissions
import wifi.WifiService

// Kind 0 starts Bluetooth discovery, any other kind starts a Wi-Fi scan.
class ScanTrigger(
    private val hub: ScanHub,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                if (hub.config.types.contains(ScanType.BLUETOOTH)) {
                    try {
                        BluetoothSupport.adapter.value?.let {
                            // Discovery is requested only on an enabled adapter; a null adapter
                            // skips it.
                            if (it.isEnabled) it.startDiscovery()
                        }
                    } catch (e: Throwable) {
                        ErrorLog.report(e)
                    }
                }
            }
            else -> {
                try {
                    // CHANGE_WIFI_STATE is required; a null manager skips the request, and any
                    // exception in this branch is ignored without logging.
                    if (Permissions.isGranted(hub.context, "android.permission.CHANGE_WIFI_STATE") &&
                        hub.config.types.contains(ScanType.WIFI)
                    ) {
                        WifiService.manager(hub.context)?.startScan()
                    }
                } catch (ignored: Throwable) { }
            }
        }
    }
}
