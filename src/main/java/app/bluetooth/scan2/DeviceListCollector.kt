/*
 * Sends a device list into the channel only when it is non-empty.
 */
package app.bluetooth.scan2

import kotlinx.coroutines.channels.SendChannel

internal suspend fun SendChannel<List<Any>>.collectDevices(items: List<Any>) {
    if (items.isNotEmpty()) {
        send(items)
    }
}
