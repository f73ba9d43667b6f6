/*
 * Builds the app's components on first request and keeps each result, success or failure, in a
 * volatile field so later calls return the same outcome without rebuilding. Every builder first
 * obtains the core SyncManager, and repository-backed builders also need RepositoryImpl; a failure
 * in either one makes the dependent build fail as well. Optional collaborators (session, tracker,
 * search) are swapped for default objects when their own outcome is a Failure. The main component
 * can only be built after fetchLoadResult has stored a load outcome, and updateOfflineMode acts
 * through the main component once it exists.
 */
package app.services

import app.wrapper.AnalyticsParams
import android.content.Context
import app.diagnostics2.DataValue
import app.diagnostics2.Failure
import app.diagnostics2.Outcome
import app.diagnostics2.Success
import app.sdk.SdkHelper
import app.shared.getOrThrow
import app.shared.runCatchingResult
import app.sync.MediaComponent
import app.wrapper.DefaultSearchParams
import appconfig.AppConfig
import com.garlano.mytunerlib.errors.UnexpectedResultException
import com.garlano.mytunerlib.errors.feature.component.state.AuthDisabledException
import com.garlano.mytunerlib.errors.feature.component.state.DataDisabledException
import com.garlano.mytunerlib.errors.feature.component.state.FeatureDisabledException
import com.garlano.mytunerlib.errors.feature.component.state.MediaDisabledException
import com.garlano.mytunerlib.errors.feature.component.state.MissingSourceException
import com.garlano.mytunerlib.host.checks.PlatformUnsupportedException
import com.garlano.mytunerlib.host.checks.player.AnalyticsDisabledException
import com.garlano.mytunerlib.host.checks.player.NoPlayerException
import com.garlano.mytunerlib.host.checks.player.pages.PageDisabledException
import com.garlano.mytunerlib.services.flags.SearchDisabledException
import com.garlano.mytunerlib.services.flags.remote.toggles.service.ServiceDisabledException
import config.BufferConfiguration
import app.radio.NoAppGroupIdProvider
import app.radio.RepositoryImpl
import app.radio.StationRepository
import app.radio.SyncManager
import listener.ListenerHolder
import loading.LoadOutcome
import main.MainComponent
import placeholder.DefaultSearchProvider
import platform.platformSupported
import platform.servicesAvailable
import registry.ComponentRegistry
import app.database.update.EntityQueries
import app.database.update.SyncRepository
import session.DefaultListener
import session.PlayerSession
import tracking.ActionHolder

/**
 * Lazily creates and caches components; a failed creation is cached as a failure outcome
 */
class ComponentFactory(private val context: Context,
                       private val debuggable: Boolean,
                       val offlineMode: Boolean,
                       private val dependencies: ComponentRegistry) {

    // core
    @Volatile
    private var coreComponent: Outcome<SyncManager>? = null

    /**
     * Each field stays null until its builder first runs and then keeps that outcome for the life
     * of the factory, so a setting that was disabled on the first call is never checked again and
     * configs passed on later calls are ignored.
     */
    @Volatile
    private var repositoryComponent: Outcome<RepositoryImpl>? = null

    @Volatile
    private var sessionComponent: Outcome<ListenerHolder>? = null

    @Volatile
    private var trackerComponent: Outcome<ActionHolder>? = null

    @Volatile
    private var searchComponent: Outcome<EntityQueries>? = null

    @Volatile
    private var mainComponent: Outcome<MainComponent>? = null

    @Volatile
    private var mediaComponent: Outcome<MediaComponent>? = null

    @Volatile
    private var loadResult: Outcome<LoadOutcome>? = null

    @Volatile
    private var startupComponent: Outcome<SdkHelper>? = null

    /**
     * @return cached core component
     */
    private fun getCoreComponent(): Outcome<SyncManager> {
        // Core is built with fixed arguments and no config, so every other builder can depend on
        // it; if its constructor throws, the stored failure makes each dependent builder fail
        // through getOrThrow.
        return coreComponent ?: runCatchingResult {
            SyncManager(
                context,
                debuggable,
                null,
                null
            )
        }.also { coreComponent = it }
    }

    fun getSessionComponent(config: AppConfig): Outcome<ListenerHolder> {
        // Building the session also builds the search component, which in turn builds the
        // repository; a search failure does not stop the session, which then receives
        // DefaultSearchParams instead.
        return sessionComponent ?: runCatchingResult {
            if (!config.sessionSettings.enabled) {
                throw AuthDisabledException()
            }
            PlayerSession(
                context,
                config.sessionSettings,
                getCoreComponent().getOrThrow().serviceRegistry.licensable(),
                when (val search = getSearchComponent(config)) {
                    is Failure -> DefaultSearchParams()
                    is Success -> search.value
                },
                offlineMode
            )
        }.also { sessionComponent = it }
    }

    /**
     * Unlike the other builders this one suspends, and it is the only code that fills loadResult,
     * which initMainComponent and fetchPlayerData both read.
     */
    suspend fun fetchLoadResult(config: AppConfig): Outcome<LoadOutcome> {
        loadResult?.let { return it }
        return runCatchingResult {
            if (!config.loadSettings.enabled) {
                throw DataDisabledException()
            }
            // Both core and repository must succeed, so a failed platform or services check in the
            // repository builder also becomes this outcome's failure.
            dependencies.createLoadOutcome(
                getCoreComponent().getOrThrow(),
                getRepositoryComponent(config).getOrThrow(),
                config.loadSettings
            )
        }.also { loadResult = it }
    }

    private fun getTrackerComponent(config: AppConfig): Outcome<ActionHolder> {
        // Tracker depends on the session outcome, so calling it first also triggers the session,
        // search and repository builds; a failed session is replaced by DefaultListener rather
        // than failing the tracker.
        return trackerComponent ?: runCatchingResult {
            if (!config.trackingSettings.enabled) {
                throw AnalyticsDisabledException()
            }
            val sync = getCoreComponent().getOrThrow()
            StationRepository(
                context,
                session = when (val session = getSessionComponent(config)) {
                    is Failure -> DefaultListener()
                    is Success -> session.value
                },
                tracker = config.trackingSettings,
                dependencies = AnalyticsParams(
                    21,
                    sync.serviceRegistry.eventMap(),
                    sync.serviceRegistry.licensable()
                )
            )
        }.also { trackerComponent = it }
    }

    private fun getSearchComponent(config: AppConfig): Outcome<EntityQueries> {
        return searchComponent ?: runCatchingResult {
            if (!config.searchSettings.enabled) {
                throw SearchDisabledException()
            }
            // Search needs a successful repository, so when the repository is disabled or the
            // platform is unsupported, search is stored as a failure and session and main fall
            // back to DefaultSearchParams.
            SyncRepository(
                context,
                config.searchSettings,
                getCoreComponent().getOrThrow(),
                repository = getRepositoryComponent(config).getOrThrow(),
                isUnitTestEnvironment = false,
                devOfflineMode = offlineMode,
                placeholderProvider = DefaultSearchProvider(context, 2)
            )
        }.also { searchComponent = it }
    }

    private fun getRepositoryComponent(config: AppConfig): Outcome<RepositoryImpl> {
        return repositoryComponent ?: runCatchingResult {
            // Platform support is checked before the repository setting, so on an unsupported
            // platform the stored failure is PlatformUnsupportedException even when the setting is
            // also disabled.
            if (!(platformSupported.value && servicesAvailable.value)) {
                throw PlatformUnsupportedException()
            }

            if (!config.repositorySettings.enabled) {
                throw ServiceDisabledException()
            }

            RepositoryImpl(
                context,
                config,
                getCoreComponent().getOrThrow(),
                this,
                config.repositoryOptions
            )
        }.also { repositoryComponent = it }
    }

    internal fun initMainComponent(config: AppConfig) {
        // Once mainComponent is set, further calls do nothing, even with a different config or
        // after the load outcome would have changed.
        if (mainComponent == null) {
            mainComponent = runCatchingResult {
                if (!config.mainSettings.enabled) {
                    throw PageDisabledException()
                }
                // Core and repository are hard requirements, so if either failed, main is stored
                // as a failure; session, tracker and search are optional and are replaced by
                // DefaultListener, NoAppGroupIdProvider and DefaultSearchParams respectively.
                val core = getCoreComponent().getOrThrow()
                val repository = getRepositoryComponent(config).getOrThrow()
                // If loadResult is still null, the MissingSourceException is cached, so calling
                // this before fetchLoadResult leaves main failed for good; a stored load failure
                // is rethrown and cached in the same way.
                MainComponent(
                    config,
                    // requires fetchLoadResult to have run first
                    (loadResult?.getOrThrow()) ?: throw MissingSourceException(),
                    when (val session = getSessionComponent(config)) {
                        is Failure -> DefaultListener()
                        is Success -> session.value
                    },
                    core,
                    when (val tracker = getTrackerComponent(config)) {
                        is Failure -> NoAppGroupIdProvider()
                        is Success -> tracker.value
                    },
                    when (val search = getSearchComponent(config)) {
                        is Failure -> DefaultSearchParams()
                        is Success -> search.value
                    },
                    repository,
                    context)
            }
        }
    }

    /**
     * Stores the outcome instead of returning it and needs only core; a disabled startup setting
     * is cached as FeatureDisabledException.
     */
    internal fun initStartupComponent(config: AppConfig) {
        if (startupComponent == null) {
            startupComponent = runCatchingResult {
                if (!config.startupSettings.enabled) {
                    throw FeatureDisabledException()
                }
                SdkHelper(
                    config,
                    getCoreComponent().getOrThrow()
                )
            }
        }
    }

    /**
     * This result is not cached: each call re-reads the stored load outcome and checks its data
     * type, so a load that succeeded with data other than a DataValue yields
     * UnexpectedResultException every time.
     */
    internal suspend fun fetchPlayerData(config: AppConfig): Outcome<DataValue> {
        return runCatchingResult {
            val loadResult = fetchLoadResult(config).getOrThrow()
            val data = loadResult.data
            if (data !is DataValue) {
                throw UnexpectedResultException()
            }
            data
        }
    }

    internal fun getMediaComponent(config: AppConfig,
                                   bufferConfiguration: BufferConfiguration): Outcome<MediaComponent> {
        // The buffer's enabled flag is checked before core or repository are requested, so a
        // disabled buffer fails without building either of them; only the first call's config and
        // buffer configuration are ever used.
        return mediaComponent ?: runCatchingResult {
            if (!bufferConfiguration.enabled) {
                throw MediaDisabledException()
            }

            MediaComponent(
                context,
                getCoreComponent().getOrThrow(),
                getRepositoryComponent(config).getOrThrow(),
                bufferConfiguration
            )
        }.also { mediaComponent = it }
    }

    /**
     * Works only through the main component: if no main exists yet the result is
     * NoPlayerException, and a stored main failure is rethrown, so both cases return a Failure;
     * the factory's own offlineMode value is left unchanged.
     */
    suspend fun updateOfflineMode(enabled: Boolean): Outcome<Unit> {
        return runCatchingResult {
            (mainComponent ?: throw NoPlayerException())
                .getOrThrow()
                .state
                .value
                .updateOfflineMode(enabled)
        }
    }
}
