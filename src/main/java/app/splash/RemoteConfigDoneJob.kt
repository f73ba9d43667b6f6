package app.splash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Tells RemoteConfigJob, waiting on [done], that the remote config fetch has finished.
 */
class RemoteConfigDoneJob(private val done: Channel<Unit>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        done.send(Unit)
    }
}
