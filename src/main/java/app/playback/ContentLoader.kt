package app.playback

import android.content.Context
import com.garlano.mytunerlib.errors.MissingCredentialsException
import com.garlano.mytunerlib.errors.MissingTokenException
import com.garlano.mytunerlib.errors.remote.api.MissingSessionException
import com.garlano.mytunerlib.errors.remote.api.OnboardingDoneException
import com.garlano.mytunerlib.errors.remote.api.sync.UnexpectedStatusException
import com.garlano.mytunerlib.errors.remote.api.sync.UnsupportedModeException
import com.garlano.mytunerlib.security.MissingKeysetException
import com.facebook.appevents.p_2
import com.facebook.internal.x_2
import com.google.gson.JsonObject
import device.DeviceConfig
import keysource.KeysetLoaders
import keystore.KeysetRegistry
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.SyncStatus
import obfuscation.KeyParts
import platform.AppContext
import remoteconfig.RemoteConfig
import reporting.ErrorReporter
import results.getOrNull
import results.getOrThrow
import results.toOutcome
import scopes.AppScopes
import settings.LocalSettings
import storage.ContentStore
import sync.Failure
import app.diagnostics2.Outcome
import app.diagnostics2.Success
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Construction rewires process-wide state: each new loader replaces the shared application context
 * and keyset loader.
 */
class ContentLoader(
    val context: Context,
    val strictMode: Boolean,
    val autoStart: Boolean,
    val store: ContentStore
) {

    /**
     * Serialises refreshState, retryRequest and fetchPlaylist. Mutex is not reentrant, so code
     * running under it must never take it again.
     */
    val defaultScope: Mutex = Mutex()
    @Volatile
    var job: Job? = null
    /**
     * Holds the outcome of the first startup. Only the first complete call takes effect; later
     * ones are ignored.
     */
    val mainScope = CompletableDeferred<Outcome<SyncStatus>>()


    init {
        // The application context is stored rather than the given one, so a short-lived Activity
        // is not kept alive by the global.
        AppContext.context = context.applicationContext
        KeysetRegistry.loader = KeysetLoaders.standard
    }

    suspend fun refreshState(): Outcome<SyncStatus> = runCatching {
        defaultScope.withLock {
            val settings = LocalSettings(store.repository().getOrThrow())
            val preferences = settings.preferences
            // Once onboarding is marked done, refresh is refused until fetchPlaylist clears the
            // flag.
            if (preferences.sharedPreferences.getBoolean(preferences.onboardingDoneKey, false)) {
                throw OnboardingDoneException()
            }
            val device = resolveMetadata(settings, null)
            store.attachDevice(device)
            // In strict mode a device without a token is rejected only after resolution, because
            // resolution can still add or replace the token.
            if (strictMode && device.token == null) throw MissingTokenException()
            checkPrerequisites().getOrThrow()
            val client = store.syncClient(device).getOrThrow()
            val syncResult = client.sync(false)
            processState(device, syncResult) { }.getOrThrow()
        }
    }.toOutcome()

    suspend fun startup(): Outcome<SyncStatus> {
        val initialization = runCatching { p_2.s(store.appContext) }.toOutcome()
        // A failed initialization still completes mainScope before getOrThrow rethrows, so waiters
        // are not left hanging.
        if (initialization is Failure) {
            mainScope.complete(Failure(initialization.error))
        }
        initialization.getOrThrow()

        // The outcome is ignored. A failed remote-config load does not stop the refresh below.
        retryRequest { device, settings ->
            loadCachedInfo(settings) { store.fetchRemoteConfig(device) }
        }

        val result = refreshState()
        if (result is Success) {
            mainScope.complete(Success(result.value))
            // A missing session or a failure to start session sync is swallowed and does not
            // change the returned result.
            runCatching {
                val session = store.session ?: throw MissingSessionException()
                session.getOrThrow().sessionSync.start()
            }.toOutcome()
        }
        if (result is Failure) {
            mainScope.complete(Failure(result.error))
            ErrorReporter.report(result.error)
        }
        return result
    }

    fun checkPrerequisites(): Outcome<Unit> {

        if (autoStart) {
            // The job is launched at most once per loader. It runs refreshState, which waits for
            // defaultScope if the caller holds it.
            if (job == null)
                job = AppScopes.main().launch { refreshState() }
        }

        val hasKeysets = runCatching {
            KeysetRegistry.loader().keys.isNotEmpty()
        }.getOrNull()

        return if (hasKeysets == true) Success(Unit) else Failure(MissingKeysetException())
    }

    fun processState(
        message: DeviceConfig,
        defaultSource: Outcome<SyncStatus>,
        dataProvider: (Int) -> Unit
    ): Outcome<SyncStatus> {
        // A Failure passes through unchanged. On Success the status code picks the branch, and any
        // code other than 0, 1 or 2 fails.
        return when (defaultSource) {
            is Failure -> defaultSource
            is Success -> {
                val dataChecks = defaultSource.value
                when (dataChecks.code) {
                    0 -> {
                        dataProvider(7)
                        Success(dataChecks)
                    }
                    1 -> {
                        val repository = store.cachedRepository?.getOrNull()
                        // Synchronisation runs detached and is not awaited. It is skipped when no
                        // cached repository exists.
                        AppScopes.background().launch { repository?.synchronize() }

                        dataProvider(3)
                        Success(dataChecks)
                    }
                    2 -> {
                        kotlin.runCatching {
                            // The restore steps run in this order. The first one that throws
                            // aborts the rest and becomes the returned Failure, and dataProvider
                            // is then not called.
                            kotlin.runCatching {
                                store.attachDevice(message)
                                store.restoreCatalog(message)
                                store.restoreFavorites(message)
                                store.restoreHistory(message)
                                store.restoreSettings(message)
                            }.toOutcome().getOrThrow()
                            dataProvider(5)
                            Success(dataChecks).getOrThrow()
                        }.toOutcome()
                    }
                    else -> {
                        Failure(
                            UnexpectedStatusException()
                        )
                    }
                }
            }
        }
    }

    suspend fun retryRequest(call: suspend (DeviceConfig, LocalSettings) -> RemoteConfig) = runCatching {
        defaultScope.withLock {
            val settings = LocalSettings(store.repository().getOrThrow())
            // Row id under which the device configuration is stored
            val device = settings.database.deviceDao.find(1156L) ?: DeviceConfig.create(context, null)
            if (strictMode && device.token == null) throw MissingTokenException()
            val remoteConfig = call(device, settings)
            store.applyRemoteConfig(device, remoteConfig).getOrThrow()
        }
    }.toOutcome()


    suspend fun loadCachedInfo(
        repository: LocalSettings,
        fallbackName: suspend () -> RemoteConfig?
    ): RemoteConfig {
        val preferences = repository.preferences
        // A cached config is reused only while fetchedAt is set and younger than cacheTtl. A
        // config without fetchedAt is always refetched.
        val cached = preferences.sharedPreferences.getString(preferences.remoteConfigKey, null)
            ?.let { p_2.u(it) }
        if (cached != null) {
            val fetchedAt = cached.fetchedAt
            if (fetchedAt != null && System.currentTimeMillis() - fetchedAt < cached.cacheTtl) {
                return cached
            }
        }

        val fresh = fallbackName()
        if (fresh != null) {
            val json = JsonObject()
            // Property keys are assembled from stored fragments
            with(KeyParts) {
                json.addProperty(mu + sigma + separator + suffix(), fresh.primaryInterval)
                json.addProperty(
                    mu + sigma + separator + psi + sigma + kappa + pi + sigma + kappa + upsilon + zeta,
                    fresh.batchSize
                )
                json.addProperty(p_2.r(), fresh.scoreThreshold)
                json.addProperty(p_2.q(), fresh.minDelay)
                json.addProperty(
                    upsilon + kappa + nu + gamma + separator + gamma + mu + chi + psi + tau + gamma + phi +
                        separator + suffix(),
                    fresh.maxDelay
                )
                json.addProperty(
                    tau + gamma + omicron + phi + separator + middle() + separator +
                        epsilon + theta + chi + omicron + iota + gamma + separator + trailer(),
                    fresh.retryWindow
                )
                json.addProperty(
                    tau + gamma + omicron + phi + separator + upsilon + kappa + nu + gamma + separator +
                        gamma + mu + chi + psi + tau + gamma + phi + separator + trailer(),
                    fresh.refreshInterval
                )
                json.addProperty(
                    tau + gamma + omicron + phi + separator + omega + psi + omicron + separator +
                        epsilon + theta + chi + omicron + iota + gamma + separator + trailer(),
                    fresh.graceInterval
                )
                json.addProperty(p_2.t(), fresh.cacheTtl)
                json.addProperty(
                    kappa + tau + separator + gamma + omicron + chi + delta + mu + gamma + phi,
                    fresh.enabled
                )
            }
            fresh.fetchedAt?.let { json.addProperty(p_2.p(), it) }
            // commit writes synchronously, so the cache is on disk before the fresh config is
            // returned.
            preferences.sharedPreferences.edit().putString(preferences.remoteConfigKey, json.toString()).commit()
            return fresh
        }

        // These defaults are not cached, so the next call tries the fetch again.
        return RemoteConfig(
            false,
            21901903L,
            102,
            2068f,
            188584L,
            43240480L,
            21602670L,
            42731957L,
            7205454L,
            259306029L,
            null
        )
    }


    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    suspend fun resolveMetadata(
        repository: LocalSettings,
        hintCachedName: String?
    ): DeviceConfig {
        var stored = repository.database.deviceDao.find(1156L)
        if (stored != null) {
            // A token derived from the hint replaces a different stored token and is saved
            // straight away.
            val token = x_2.G(hintCachedName)
            if (token != null && token != stored.token) {
                stored = stored.copy(token = token)
                repository.database.deviceDao.save(stored)
            }
        }

        val current = stored
        // Lazy, so the token is resolved only when registration actually happens.
        val resolvedToken = lazy { x_2.G(hintCachedName) ?: current?.token }

        if (current != null) {
            val createdAt = current.createdAt
            val age = System.currentTimeMillis() - createdAt
            val preferences = repository.preferences
            // Long.MAX_VALUE marks an absent reset timestamp and is mapped to null.
            val resetAt = preferences.sharedPreferences
                .getLong(preferences.resetTimestampKey, Long.MAX_VALUE)
                .takeIf { it != Long.MAX_VALUE }
            val isReset = resetAt != null && resetAt > createdAt
            // The stored device is reused while it is younger than the limit and no reset happened
            // after its creation.
            if (age < 259402371L && !isReset) {
                return current
            }
            // If registration is unavailable or yields nothing, the existing device is returned
            // unsaved.
            val registration = store.registration(current).getOrNull() ?: return current
            val registered = registration.register(resolvedToken.value) ?: return current
            repository.database.deviceDao.save(registered)
            return registered
        }

        val created = DeviceConfig.create(context, resolvedToken.value)
        // An unregistered new device is not saved, so the next call creates another one.
        val registration = store.registration(created).getOrNull() ?: return created
        val registered = registration.register(resolvedToken.value) ?: return created
        repository.database.deviceDao.save(registered)
        return registered
    }

    suspend fun markOnboardingDone() = runCatching {
        val repository = store.repository().getOrThrow()
        repository.cache.clear()
        val preferences = repository.preferences
        preferences.sharedPreferences.edit().putBoolean(preferences.onboardingDoneKey, true).commit()
        // join waits for synchronisation to finish. This runs outside defaultScope.
        AppScopes.background().launch { repository.synchronize() }.join()
    }.toOutcome()

    suspend fun fetchPlaylist(
        list: List<*>,
        includeConsent: Int,
        expireSec: Long,
        keepDownloaded: String?,
        propertyName: (Int) -> Unit,
    ): Outcome<SyncStatus> {
        val outcome = runCatching {
            // Progress 6 is reported before waiting on the lock.
            propertyName(6)
            defaultScope.withLock {
                if(keepDownloaded == null)
                    if(strictMode)
                        throw MissingCredentialsException()

                // Only modes 1 and 2 are accepted.
                val attempt = listOf(2, 1).any { it == includeConsent }
                if(!attempt) throw UnsupportedModeException()
                val settings = LocalSettings(store.repository().getOrThrow())
                val preferences = settings.preferences
                // Clearing the flag lets later refreshState calls run again.
                preferences.sharedPreferences.edit().putBoolean(preferences.onboardingDoneKey, false).commit()
                val device = resolveMetadata(settings, keepDownloaded)
                store.attachDevice(device)
                val client = store.syncClient(device).getOrThrow()
                propertyName(4)
                val submitted = client.submit(list, includeConsent, expireSec)
                processState(device, submitted, propertyName).getOrThrow()
            }
        }.toOutcome()

        if (outcome is Failure) {
            // Any failure, including one thrown inside processState, reports progress 1.
            propertyName(1)
        }
        return outcome
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ContentLoader? = null

        @JvmField
        val instanceMutex: Mutex = Mutex()
    }

}
