package app.splash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import parsing.SettingsReader
import settings.RemoteSettings

class RemoteConfigSyncJob(
    private val host: SplashHost,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val h = (host.settings as RemoteSettings)

        // The read and the snapshot update happen together under h.lock.
        synchronized(h.lock) {
            SettingsReader.read(h).also { h.snapshot.set(it) }
        }

        // This suspends until the country check finishes.
        coroutineScope(SplashCountryJob(host))
    }
}
