/*
 * Registers a telephony callback that pushes non-empty item lists into this producer's channel,
 * then suspends until the channel closes. On close, an ActionLambda holding the coordinator and
 * the callback runs. A failure while casting or registering closes the channel with that error. A
 * null TelephonyManager registers nothing. Requires API level S.
 */
package app.telephony

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

import app.diagnostics.ConnectivityCoordinator

import android.annotation.SuppressLint
import android.os.Build
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi

import app.job.RewardManager

import app.actions.ActionLambda

import app.callbacks.TelephonyListCallback

import java.util.concurrent.ExecutorService


@SuppressLint("MissingPermission")
@RequiresApi(Build.VERSION_CODES.S)
internal suspend fun ProducerScope<Any?>.registerTelephonyCallback(deps: ConnectivityCoordinator) {
    val callback = TelephonyListCallback(ListCallback(this))
    runCatching {
        val manager = deps.context as RewardManager
        val executor = deps.handler as ExecutorService
        val tm = manager.telephony as TelephonyManager?
        tm?.registerTelephonyCallback(executor, callback)
    }.onFailure { close(it) }
    awaitClose(ActionLambda(22, deps, callback) as () -> Unit)
}
