/*
 * Bounds the remote-config fetch by a timeout, then loads the app config whether the fetch
 * finished or timed out.
 */
package app.splash

import app.config2.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.max

class RemoteConfigTimeoutJob(
    private val host: SplashHost,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The limit is at least 5000 ms; a longer splash duration, such as 8000, raises it.
        val ms = max(5000L, SplashHost.splashDurationMillis())

        withTimeoutOrNull(ms, RemoteConfigJob(host))

        (host.appConfig as AppConfig).loadConfig()
    }
}
