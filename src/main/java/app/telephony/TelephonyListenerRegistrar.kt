package app.telephony

import Cg.u_2
import Cg.v_2

import app.diagnostics.ConnectivityCoordinator

import android.annotation.SuppressLint
import android.telephony.TelephonyManager

import app.job.RewardManager

import app.actions.ActionLambda

import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.withContext

import com.google.common.util.concurrent.d_2

@SuppressLint("MissingPermission")
internal suspend fun v_2.registerTelephonyListener(deps: ConnectivityCoordinator) {
    // The listener is created on the coordinator's handler thread.
    val listener = withContext((deps.callback as Lazy<*>).value as HandlerDispatcher) {
        CellStateListener(this@registerTelephonyListener)
    }
    // A null manager skips listen without reporting anything. Cast and listen failures go to k.
    runCatching {
        val tm = (deps.context as RewardManager).telephony as TelephonyManager?
        tm?.listen(listener, 1024)
    }.onFailure { (this as u_2).k(it) }
    // This runs whatever the registration outcome and holds the listener created above.
    d_2.W(this, ActionLambda(23, deps, listener))
}
