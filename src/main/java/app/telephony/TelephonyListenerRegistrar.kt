/*
 * Creates a CellStateListener for this producer on the coordinator's handler dispatcher and
 * subscribes it with TelephonyManager.listen. It then waits in awaitClose, which runs an
 * ActionLambda holding the coordinator and the listener once the channel closes. A registration
 * error closes the channel with that exception, and a null TelephonyManager skips the
 * subscription.
 */
package app.telephony

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

import app.diagnostics.ConnectivityCoordinator

import android.annotation.SuppressLint
import android.telephony.TelephonyManager

import app.job.RewardManager

import app.actions.ActionLambda

import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.withContext


@SuppressLint("MissingPermission")
internal suspend fun ProducerScope<Any?>.registerTelephonyListener(deps: ConnectivityCoordinator) {
    // The listener is created on the coordinator's handler thread.
    val listener = withContext((deps.callback as Lazy<*>).value as HandlerDispatcher) {
        CellStateListener(this@registerTelephonyListener)
    }
    runCatching {
        val tm = (deps.context as RewardManager).telephony as TelephonyManager?
        tm?.listen(listener, 1024)
    }.onFailure { close(it) }
    awaitClose(ActionLambda(23, deps, listener) as () -> Unit)
}
