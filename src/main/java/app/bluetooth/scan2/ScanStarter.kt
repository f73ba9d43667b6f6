/*
 * Starts a BLE scan whose callback feeds the producer channel, suspends until that channel closes,
 * and then stops the scan. Each start creates a fresh Mutex shared only by that scan's callback.
 * The scan mode follows the low-power preference.
 */
package app.bluetooth.scan2

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanSettings
import app.AppComponents
import ble.BluetoothAccess
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Mutex
import model.NotificationRecord
import app.task2.ServiceHub
import settings.ScanPreferences

class ScanStarter(
    private val scanConfig: ServiceHub,
    private val resultSinkRef: AppComponents,
    private val windowMillis: Long
) {
    suspend fun start(producer: ProducerScope<List<NotificationRecord>>) {
        val scanCallback = ScanResultCallback(producer, scanConfig, Mutex(), resultSinkRef, windowMillis)
        val bluetoothAdapter = BluetoothAccess.adapter.value as BluetoothAdapter?
        val bluetoothLeScanner = bluetoothAdapter?.bluetoothLeScanner
        val scanSettings = if ((scanConfig.first as ScanPreferences).lowPowerScan) {
            ScanSettings.Builder().setScanMode(0).build()
        } else {
            ScanSettings.Builder().build()
        }
        try {
            bluetoothLeScanner?.startScan(null, scanSettings, scanCallback)
        } catch (t: Throwable) {
            producer.close(t)
        }
        // awaitClose keeps the producer alive. Its block stops the same callback instance that was
        // registered.
        producer.awaitClose { bluetoothLeScanner?.stopScan(scanCallback) }
    }
}
