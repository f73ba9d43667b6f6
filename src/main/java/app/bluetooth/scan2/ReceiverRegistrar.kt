/*
 * Registers a broadcast receiver for one intent action inside a callback-flow producer, then keeps
 * the producer alive until the flow closes. The receiver gets this producer scope, a fresh mutex
 * and the onIntent mapper, so broadcasts turn into lists sent on this flow.
 */
package app.bluetooth.scan2

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.actions.HubAction
import app.task2.ScanHub
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.sync.Mutex

internal suspend fun ProducerScope<List<Any>>.registerReceiver(
    intentAction: String,
    hub: ScanHub,
    onIntent: suspend (Intent, Long) -> List<Any>,
    onRegistered: () -> Unit,
    onReceived: (ScanActionReceiver) -> Unit
) {
    val mutex = Mutex()

    val receiver = ScanActionReceiver(intentAction, hub, this, mutex, onIntent)

    try {
        val context = hub.context
        val filter = IntentFilter(intentAction)

        // The flagged overload exists from API 33; RECEIVER_NOT_EXPORTED limits delivery to this
        // app and system broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(
                receiver,
                filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(receiver, filter)
        }

        // These run only after registration succeeds, so a scan started by onRegistered cannot
        // broadcast before the receiver listens.
        onRegistered()
        onReceived(receiver)
    } catch (e: Throwable) {
        // A registration failure closes the flow with the error; awaitClose below then returns at
        // once.
        close(e)
    }

    // Suspends until the flow is closed, then runs the cleanup action.
    val stopAndUnregisterTask = HubAction(20, hub, receiver)
    awaitClose(stopAndUnregisterTask)
}
