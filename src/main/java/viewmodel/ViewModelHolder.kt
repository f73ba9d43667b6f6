package viewmodel

import kotlinx.coroutines.CompletableDeferred

/**
 * The app's start-up readiness flags: code that needs the remote config or the consent state
 * waits here until the start-up work marks them ready.
 */
object ViewModelHolder {

    private val remoteConfigReady = CompletableDeferred<Unit>()
    private val consentStateReady = CompletableDeferred<Unit>()

    @JvmStatic
    fun markRemoteConfigReady() {
        remoteConfigReady.complete(Unit)
    }

    @JvmStatic
    fun markConsentStateReady() {
        consentStateReady.complete(Unit)
    }

    suspend fun awaitRemoteConfigReady() {
        remoteConfigReady.await()
    }

    suspend fun awaitConsentStateReady() {
        consentStateReady.await()
    }
}
