package app.splash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import app.prilemex.RadioApplication as RemoteSettings

class RemoteConfigSyncJob(
    private val host: SplashHost,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val h = (host.settings as RemoteSettings)

        // Opens the database session (under h.lock) while the splash shows.
        h.getDatabaseHelper()

        // This suspends until the country check finishes.
        coroutineScope(SplashCountryJob(host))
    }
}
