/*
 * Runs splash start-up work and keeps the splash visible for at least its configured duration.
 * Three IO jobs start in parallel and are all joined. The elapsed time then decides whether to
 * finish at once or wait out the rest. finish marks the host completed and tells the activity.
 */
package app.splash

import com.tordato.beldanex.screens.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

class SplashTimingJob(private val host: SplashHost) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val startTime = System.nanoTime()

        val remoteConfigJob = scope.launch(Dispatchers.IO, block = RemoteConfigSyncJob(host))

        scope.coroutineContext.ensureActive()

        val timeoutJob = scope.launch(Dispatchers.IO, block = RemoteConfigTimeoutJob(host))

        val warmupJob = scope.launch(Dispatchers.IO, block = FetchApiKey(host, null) as suspend CoroutineScope.() -> Unit)

        joinAll(
            remoteConfigJob,
            timeoutJob,
            warmupJob
        )

        val endTime = System.nanoTime()
        val measuredTime = TimeUnit.NANOSECONDS.toMillis(endTime - startTime)

        // With a 3000 ms duration, work taking 1200 ms leaves 1800 ms to wait, while work taking
        // 3500 ms gives -500 and finishes immediately.
        val remaining = SplashHost.splashDurationMillis() - measuredTime

        // If code run after splash timeout
        if (remaining <= 0L) return finish(host)

        // A false result skips the delay and finishes straight away.
        val shouldWait = withContext(Dispatchers.IO, AdEligibilityCheck(2, null) as suspend CoroutineScope.() -> Any?) as Boolean

        if (shouldWait) delay(remaining)

        finish(host)
    }

    private fun finish(host: SplashHost) {
        host.completed = true

        val activity = host.listener as SplashActivity

        activity.initDone = true

        activity.onInitDone()
    }
}
