/*
 * Supplies a one-argument callback over a BroadcastReceiver that returns Unit for any value of
 * kind and leaves the receiver untouched.
 */
package app.bluetooth.scan2

import android.content.BroadcastReceiver
import kotlin.jvm.internal.Lambda
import app.task2.ServiceHub

class ReceiverCallback(
    private val serviceHub: ServiceHub,
    private val kind: Int
) : Lambda<Unit>(1), Function1<BroadcastReceiver, Unit> {
    override fun invoke(receiver: BroadcastReceiver): Unit {
        // Neither kind does any work on the receiver.
        return when (kind) {
            0 -> Unit
            else -> Unit
        }
    }
}
