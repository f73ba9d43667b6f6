/*
 * Turns the media service's play, pause, stop, skip, seek and search requests into work on a
 * LocalRemotePlayer, and reports every resulting state to a MediaService2View through updateView.
 * A request resolves a Playable, closes the statistics and metadata of the previous one, rebuilds
 * the queue and checks geolocation and radio availability. play() then asks for audio focus and
 * either resumes the loaded stream or asks StreamSelector for a stream to prepare. Player
 * callbacks come back through PresenterPlayerListener: a successful start opens metadata, recents,
 * rater and play-time tracking, while completion or error on a radio retries with the next stream.
 * The state in currentPlayable, lastLoadedStream, hasFocus and acceptMetadata is shared by
 * coroutines on several dispatchers, and onDestroy must be the last call.
 */
package com.garlano.ituner.media.service2

import android.content.Intent
import app.prilemex.RadioApplication as MyApplication
import app.rating.AppRaterConfigProvider
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.player.LocalRemotePlayer
import com.garlano.ituner.media.player.listeners.PlayerStateListener
import com.garlano.ituner.media.player.listeners.RemoteConnectionListener
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManager
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporter
import com.garlano.ituner.media.service2.dependencies.database.SongEventsDatabase
import com.garlano.ituner.media.service2.dependencies.equalizer.EqualizerPreferencesListener
import com.garlano.ituner.media.service2.dependencies.metadata.MetadataResponse
import com.garlano.ituner.media.service2.dependencies.metadata.RxMasterMetadataObservable
import com.garlano.ituner.media.service2.dependencies.metadata.toMusicMetadata
import com.garlano.ituner.media.service2.dependencies.quality.StreamQualityReporter
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.StreamModifier
import com.garlano.ituner.media.service2.dependencies.reachability.ReachabilityVerifier
import com.garlano.ituner.media.service2.dependencies.streams.StreamSelector
import com.garlano.ituner.media.service2.dependencies.timestatistics.UpdatePlayTimeUseCase
import com.garlano.ituner.media.service2.dependencies.unavailable.UnavailableSound
import com.garlano.ituner.media.service2.queue.PlaybackQueueManager
import com.garlano.ituner.media.service2.queue.PlaylistOrigin
import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tordato.beldanex.screens.rater.RaterActivity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The presenter is its own CoroutineScope, so every bare launch here is a child of job, and all of
 * them end when onDestroy cancels it.
 */
class MediaService2Presenter(
    internal var view: MediaService2View,
    internal val queueManager: PlaybackQueueManager,
    private val playableContentRepository: PlayableContentRepository,
    private val appContentRepository: AppContentRepository,
    internal val nativePlayer: LocalRemotePlayer,
    private val streamSelector: StreamSelector,
    private val reachabilityVerifier: ReachabilityVerifier,
    private val crashReporter: CrashReporter,
    private val equalizerPreferencesListener: EqualizerPreferencesListener,
    private val audioFocusManager: AudioFocusManager,
    private val recentFavorites: RecentFavoritesUseCase,
    private val songEventsDatabase: SongEventsDatabase,
    private val unavailableSound: UnavailableSound,
    private val appUsageTrackerModule: AppUsageTrackerModule,
    private val updatePlayTimeUseCase: UpdatePlayTimeUseCase,
    internal val streamQualityReporter: StreamQualityReporter,
    private val streamModifier: StreamModifier,
    private val analyticsManager: AnalyticsManager2
) : CoroutineScope {

    // Coroutines
    private val job = Job()
    /**
     * The getter builds the context on each access but always reuses the same job, and
     * BACKGROUND_DISPATCHER is where a launch without an explicit dispatcher runs.
     */
    override val coroutineContext: CoroutineContext get() = job + BACKGROUND_DISPATCHER + CoroutineName("MediaService2Presenter")

    // State
    internal var wasPlayingWhenFocusLost: Boolean = false
    /**
     * Set from the result of a focus request and cleared by onFocusLost and onPlaybackFinished, so
     * runPreStreamTasks asks for focus again only after it was lost or given up.
     */
    internal var hasFocus: Boolean = false
    /**
     * Within this class it is assigned only through setCurrentPlayable, which keeps the crash
     * reporter in step with it.
     */
    internal var currentPlayable: Playable? = null
    /**
     * Kept so runPostStreamTasks(true) can report the last song heard as ended;
     * unsubscribeMetadataEvents clears it.
     */
    private var lastReceivedMetadata: MetadataResponse? = null
    /**
     * Non-null means the player already holds a prepared stream, so play() resumes it instead of
     * selecting again; every path that ends, fails or replaces a stream sets it back to null.
     */
    private var lastLoadedStream: StreamSelector.LoadResult? = null
    /**
     * Created once in init and reinstalled by registerPlayerListener after each player reset.
     */
    private var playerListener: PresenterPlayerListener? = null
    /**
     * processNewMetadata checks this gate, so an event that arrives after
     * unsubscribeMetadataEvents is dropped.
     */
    private var acceptMetadata: Boolean = false
    /**
     * Holds the metadata subscription; it is cleared rather than disposed, so it can take a new
     * subscription on the next successful play.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Passed to reportPlayableBegin when the selector starts on the current playable.
     */
    private var statisticsCurrentOpenSource: String? = null

    /**
     * The same listener instance goes with every focus request.
     */
    private val onFocusChanged = OnFocusChanged()

    /**
     * Runs before any request can arrive, so player callbacks, remote switches and equalizer
     * changes are wired from the start.
     */
    init {
        // Setup listeners
        configurePlayerObservables()
        nativePlayer.remoteConnectionListener = PresenterRemoteListener()
        // Each preset change goes straight to the player, whether or not anything is playing.
        equalizerPreferencesListener.subscribe { nativePlayer.changeEqualizerPreset(it) }
    }

    /**
     * Teardown order matters: the job is cancelled before the player is touched so no pending
     * coroutine reaches it afterwards, and both listeners are detached before stop() and release()
     * so callbacks those calls fire reach no presenter code.
     */
    fun onDestroy() {
        unavailableSound.release()

        equalizerPreferencesListener.unsubscribe()

        audioFocusManager.abandonFocus()

        unsubscribeMetadataEvents()

        // After this, launch in this scope starts nothing, so the presenter cannot be reused.
        job.cancel()

        nativePlayer.remoteConnectionListener = null
        unregisterPlayerListener()
        nativePlayer.stop()
        nativePlayer.release()
    }

    /**
     * Does nothing when nothing is loaded; the favorite flag is written on the background
     * dispatcher.
     */
    fun setCurrentIsFavorite(isFavorite: Boolean) {
        // Captured before launching so the coroutine updates the item current at call time even if
        // it changes meanwhile.
        val playable = currentPlayable ?: return

        launch {
            recentFavorites.setIsFavorite(playable, isFavorite)
        }
    }

    /**
     * A null result means the queue has no next item, and playback is left as it is; the null
     * origin keeps the existing queue.
     */
    fun skipToNext() {
        val next = queueManager.skipToNext()
        if (next != null)
            prepareAndPlay(next, null, null)
    }

    /**
     * Mirrors skipToNext with the queue's previous item.
     */
    fun skipToPrevious() {
        val next = queueManager.skipToPrevious()
        if (next != null)
            prepareAndPlay(next, null, null)
    }

    /**
     * Steps in order: resolve the id, close the previous playable, rebuild the queue, store the
     * new item, then stop on a geolocation or availability error or hand over to play(); an
     * unknown id ends the request with no change.
     */
    fun prepareAndPlay(mediaId: MediaServiceMediaId, statisticsOpenSource: String?, origin: PlaylistOrigin?) {
        launch {
            // Load playable
            val playable = playableContentRepository.getPlayable(mediaId) ?: return@launch

            // Check if playable will change
            if (currentPlayable != null)
                // Must run before setCurrentPlayable, because it closes statistics and metadata
                // for the item still stored there.
                currentPlayableWillChange()

            // Update playlist
            updatePlaylist(playable, origin)

            // Store playable and play
            setCurrentPlayable(playable)
            statisticsCurrentOpenSource = statisticsOpenSource
            // Forces play() to run stream selection for the new item instead of resuming the old
            // stream.
            lastLoadedStream = null

            // Checked after the new item is stored so the error view shows it; play() repeats this
            // check on its own.
            if (!AppSettingsManager.getInstance().isGeolocationPermited(currentPlayable)) {
                showGeolocationError()
                return@launch
            }

            // Unavailable radios never reach the stream selector; playUnavailableWarning takes
            // over.
            if (playable is Radio) {
                if (playable.isStatusUnavailable()) {
                    playUnavailableWarning(playable)
                    return@launch
                }
            }

            // play() launches its own coroutine, so this one ends here.
            play()
        }
    }

    /**
     * Same sequence as prepareAndPlay for an item resolved from a search query, with a null origin
     * so the queue is not rebuilt; the open-source value and the unavailable-radio check are not
     * part of this path.
     */
    fun prepareAndPlayFromSearch(query: String) {
        launch {
            // Load playable
            val playable = playableContentRepository.getSearchPlayable(query) ?: return@launch

            // Check if playable will change
            if (currentPlayable != null)
                currentPlayableWillChange()

            // Update playlist
            updatePlaylist(playable, null)

            // Store playable and play
            setCurrentPlayable(playable)
            lastLoadedStream = null

            if (!AppSettingsManager.getInstance().isGeolocationPermited(currentPlayable)) {
                showGeolocationError()
                return@launch
            }

            play()
        }
    }

    /**
     * The position goes to the player unchanged; the view is refreshed later by onSeekComplete.
     */
    fun seekTo(value: Long) {
        launch(NATIVE_PLAYER_DISPATCHER) {
            nativePlayer.seekTo(value)
        }
    }

    /**
     * Entry point for both a fresh start and a resume: the choice depends only on whether
     * lastLoadedStream is set.
     */
    fun play() {
        launch {
            if (!AppSettingsManager.getInstance().isGeolocationPermited(currentPlayable)) {
                showGeolocationError()
                return@launch
            }

            val playable = currentPlayable ?: return@launch

            // Network test and audio focus
            runPreStreamTasks()

            // Read on the background dispatcher before switching to the view dispatcher.
            val isFavorite = isFavorite(currentPlayable)

            // Analytics
            if (playable is Radio)
                analyticsManager.stationPlayed(playable.id)

            val lastStream = lastLoadedStream
            // Without a loaded stream the view first shows PLAYING at position 0 as a starting
            // state, then the selector receives the playable's urls and tryNextStream picks one.
            if (lastStream == null) {
                // Prepare and notify starting status
                launch(VIEW_DISPATCHER) {
                    view.updateView(
                            PlayerState.PLAYING, UNDEFINED_POSITION,
                            queueManager.hasPrevious, queueManager.hasNext,
                            currentPlayable, isFavorite, UNDEFINED_POSITION, null, null
                    )
                }

                streamSelector.prepare(playable.urls)
                tryNextStream()
            } else {
                // A loaded stream is only resumed; no new selection or quality report begins.
                resumePlayer(playable is Radio)
            }
        }
    }

    /**
     * Unlike stop(), lastLoadedStream is kept, so the next play() resumes the same stream instead
     * of selecting again.
     */
    fun pause() {
        launch {
            // Statistics
            runPostStreamTasks(true)

            // Stop metadata events
            unsubscribeMetadataEvents()

            val playable = currentPlayable
            val isFavorite = isFavorite(playable)
            launch(NATIVE_PLAYER_DISPATCHER) {
                nativePlayer.pause()

                // Read after pause() on the player dispatcher, so the view gets the position where
                // playback stopped.
                val position = nativePlayer.currentPosition
                val duration = nativePlayer.duration

                // Notify paused
                launch(VIEW_DISPATCHER) {
                    view.updateView(
                            PlayerState.PAUSED, position,
                            queueManager.hasPrevious, queueManager.hasNext,
                            playable, isFavorite, duration, null, null
                    )
                }
            }
        }
    }

    /**
     * Closes the session like pause() but also drops lastLoadedStream, so the next play() starts
     * stream selection again.
     */
    fun stop() {
        launch {
            // Statistics
            runPostStreamTasks(true)

            // Stop metadata events
            unsubscribeMetadataEvents()

            // Clear variables
            lastLoadedStream = null

            // Stop player
            launch(NATIVE_PLAYER_DISPATCHER) {
                nativePlayer.stop()
            }

            // Notify stopped
            val isFavorite = isFavorite(currentPlayable)
            launch(VIEW_DISPATCHER) {
                view.updateView(
                        PlayerState.STOPPED, UNDEFINED_POSITION,
                        queueManager.hasPrevious, queueManager.hasNext,
                        currentPlayable, isFavorite, UNDEFINED_POSITION, null, null
                )
            }
        }
    }

    //
    // Player observables
    //

    inner class PresenterPlayerListener : PlayerStateListener {

        /**
         * For a radio, a completed stream counts as a failed one and the next candidate stream is
         * tried; for other playables reporting ends here without a view update.
         */
        override fun onCompletion() {
            launch(BACKGROUND_DISPATCHER) {
                // Stop metadata events
                unsubscribeMetadataEvents()

                // Finish reporting to our generic reporter
                streamQualityReporter.reportPlayableEndWithFailure()

                // Failover for radio
                if (currentPlayable is Radio)
                    tryNextStream()
            }
        }

        /**
         * Two branches: with a network, radios fail over to the next stream and other playables
         * end with an error type chosen by reachability; without one, the session closes at once
         * and the error is always NETWORK_UNREACHABLE, with no failover.
         */
        override fun onError(extra: String?, what: Int, extra1: Int) {
            Timber.d("onError(tag=$extra  type=$what  code=$extra1)")
            FirebaseCrashlytics.getInstance()
                    .log("onError() from player (tag=$extra, type=$what)")

            if (MyApplication.instance.isNetworkAvailable)
                launch {
                    // Failover for radio
                    if (currentPlayable is Radio) {
                        tryNextStream()
                        return@launch
                    }

                    // False skips the success report and the ended-song event, since the stream
                    // failed.
                    runPostStreamTasks(false)
                    unsubscribeMetadataEvents()

                    lastLoadedStream = null

                    val isFavorite = isFavorite(currentPlayable)

                    appUsageTrackerModule.raterReceivedStreamError()

                    // Show error on UI
                    val errorType = if (reachabilityVerifier.latestIsReachable)
                        ErrorState.PLAYABLE_LOAD_ERROR
                    else
                        ErrorState.NETWORK_UNREACHABLE
                    withContext(VIEW_DISPATCHER) {
                        view.updateView(
                                PlayerState.ERROR, UNDEFINED_POSITION,
                                queueManager.hasPrevious, queueManager.hasNext,
                                currentPlayable, isFavorite, UNDEFINED_POSITION, null, errorType
                        )
                    }
                }
            else {
                // Taken before launching so the view shows the playable that failed even if
                // another is stored meanwhile.
                val playable = currentPlayable
                val isFavorite = isFavorite(playable)

                runPostStreamTasks(false)
                unsubscribeMetadataEvents()

                lastLoadedStream = null

                launch(VIEW_DISPATCHER) {
                    view.updateView(
                            PlayerState.ERROR, UNDEFINED_POSITION,
                            queueManager.hasPrevious, queueManager.hasNext,
                            playable, isFavorite, UNDEFINED_POSITION, null,
                            ErrorState.NETWORK_UNREACHABLE
                    )
                }
            }
        }

        /**
         * Position, duration and playing state are read on the callback's thread before any
         * coroutine starts, so both coroutines below work from the same snapshot.
         */
        override fun onPrepared() {
            Timber.d("onPrepared()")
            FirebaseCrashlytics.getInstance()
                    .log("onPrepared() => ${currentPlayable?.mediaID}")
            streamQualityReporter.reportWrapperPrepared()

            val position = nativePlayer.currentPosition
            val duration = nativePlayer.duration
            val isPlaying = nativePlayer.isPlaying()

            launch(BACKGROUND_DISPATCHER) {
                // Only a stream that is actually playing counts as a successful play; a prepared
                // but paused stream only updates the view.
                if (isPlaying) {
                    onPlaySuccess()

                    // Also, stop the unavailable sound
                    unavailableSound.stopWarning()
                }
            }

            val isFavorite = isFavorite(currentPlayable)
            launch(VIEW_DISPATCHER) {
                val state = if (isPlaying) PlayerState.PLAYING else PlayerState.PAUSED
                view.updateView(
                        state, position,
                        queueManager.hasPrevious, queueManager.hasNext,
                        currentPlayable, isFavorite, duration, null, null
                )
            }
        }

        /**
         * Reads the player state directly rather than assuming playback resumed after the seek.
         */
        override fun onSeekComplete() {
            val position = nativePlayer.currentPosition
            val duration = nativePlayer.duration
            val state = if (nativePlayer.isPlaying()) PlayerState.PLAYING else PlayerState.PAUSED
            val isFavorite = isFavorite(currentPlayable)

            launch(VIEW_DISPATCHER) {
                view.updateView(
                        state, position,
                        queueManager.hasPrevious, queueManager.hasNext,
                        currentPlayable, isFavorite, duration, null, null
                )
            }
        }

        /**
         * The state comes from the callback's argument; only position and duration are read from
         * the player.
         */
        override fun onPlayPauseChanged(playing: Boolean) {
            Timber.d("onPlayPauseChanged() => $playing")
            FirebaseCrashlytics.getInstance()
                    .log("onPlayPauseChanged($playing)   playable=${currentPlayable?.mediaID}")

            val isFavorite = isFavorite(currentPlayable)
            launch(NATIVE_PLAYER_DISPATCHER) {
                val position = nativePlayer.currentPosition
                val duration = nativePlayer.duration

                val state = if (playing) PlayerState.PLAYING else PlayerState.PAUSED

                launch(VIEW_DISPATCHER) {
                    view.updateView(
                            state, position,
                            queueManager.hasPrevious, queueManager.hasNext,
                            currentPlayable, isFavorite, duration, null, null
                    )
                }
            }
        }

        /**
         * Buffering progress is ignored.
         */
        override fun onBufferingUpdate(percent: Int) {}
    }

    /**
     * Switching output closes the current stream; when the connection is on, play() selects a
     * stream again for the new output, and when it is off the player stops and the view shows
     * STOPPED.
     */
    inner class PresenterRemoteListener : RemoteConnectionListener {
        override fun onConnectionChanged(isOn: Boolean, isRemote: Boolean) {
            launch(BACKGROUND_DISPATCHER) {
                // With nothing loaded, a connection change has nothing to close or restart.
                val playable = currentPlayable ?: return@launch

                // Close the current stream before switching output
                runPostStreamTasks(true)
                unsubscribeMetadataEvents()

                // Cleared so play() runs selection instead of resuming a stream prepared for the
                // other output.
                lastLoadedStream = null

                if (isOn) {
                    play()
                } else {
                    val isFavorite = isFavorite(playable)

                    // withContext makes the stop finish before the view is told STOPPED.
                    withContext(NATIVE_PLAYER_DISPATCHER) {
                        nativePlayer.stop()
                    }

                    withContext(VIEW_DISPATCHER) {
                        view.updateView(
                                PlayerState.STOPPED, UNDEFINED_POSITION,
                                queueManager.hasPrevious, queueManager.hasNext,
                                playable, isFavorite, UNDEFINED_POSITION, null, null
                        )
                    }
                }
            }
        }
    }

    inner class OnFocusChanged : AudioFocusManager.OnFocusListener {

        override fun onFocusLost() {
            // Runs on the player dispatcher because it both queries and pauses the player.
            launch(NATIVE_PLAYER_DISPATCHER) {
                val isPlaying = nativePlayer.isPlaying()
                // Remote playback never sets the flag, so onFocusGained calls play() only after
                // interrupted local playback. The player is paused with the focus request kept
                // (pause() would give it up and clear the flag), so the focus's return is heard.
                wasPlayingWhenFocusLost = isPlaying && nativePlayer.isUsingLocalPlayer()
                // Cleared so the next play() asks for focus again.
                hasFocus = false

                if (isPlaying)
                    nativePlayer.pause()
            }
        }

        /**
         * play() keeps the stream prepared before the loss, so it resumes rather than reselects,
         * and its runPreStreamTasks resets wasPlayingWhenFocusLost.
         */
        override fun onFocusGained() {
            launch {
                hasFocus = true
                if (wasPlayingWhenFocusLost)
                    run { play() }
            }
        }
    }

    /**
     * Called only from init, so the listener exists before any player event.
     */
    private fun configurePlayerObservables() {
        playerListener = PresenterPlayerListener()
        registerPlayerListener()
    }

    //
    // Helper tasks
    //

    private suspend fun currentPlayableWillChange() {
        // Stop any pending warning
        unavailableSound.stopWarning()

        // isPlaying is read before the reset, since the reset ends playback and the answer decides
        // how statistics are closed.
        val playerWasPlaying = withContext(NATIVE_PLAYER_DISPATCHER) {
            val isPlaying = nativePlayer.isPlaying()
            resetPlayerBeforePrepare()
            isPlaying
        }

        // Statistics are closed as a success only if the previous item was still playing.
        withContext(BACKGROUND_DISPATCHER) {
            // Close the statistics and metadata of the previous playable
            runPostStreamTasks(playerWasPlaying)
            unsubscribeMetadataEvents()
        }
    }

    /**
     * Keeps the crash reporter's playable in step with the presenter's.
     */
    private fun setCurrentPlayable(playable: Playable?) {
        currentPlayable = playable
        crashReporter.setPlayable(playable)
    }

    private fun onPlaySuccess() {
        // Start current metadata events
        subscribeMetadataEvents()

        // The played item becomes the newest of the recents
        currentPlayable?.let { recentFavorites.addRecent(it) }

        // Count the successful play for the app rater
        appUsageTrackerModule.incrementRaterSuccessfulPlayCount()
        // The rater opens once a session, from its session on, after enough plays and no stream error, until answered
        val rater = AppRaterConfigProvider.instance()
        // Example: with fromSession 3 and zappingCount 5, the fifth successful play in session 4,
        // with no earlier use, no stream error and a last display in session 2, opens the rater;
        // raterDisplayed gets the current session number, which the last condition compares
        // against.
        with(appUsageTrackerModule) {
            if (rater.enabled && !wasRaterUsedBefore() && !hasRaterReceivedStreamError() && sessionsCount >= rater.fromSession &&
                    raterSuccessfulPlayCount >= rater.zappingCount && raterLastDisplayedSession != sessionsCount) {
                raterDisplayed(sessionsCount)
                val context = MyApplication.instance
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an Activity.
                context.startActivity(Intent(context, RaterActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        // Start updating stats
        updatePlayTimeUseCase.startTracking()
    }

    /**
     * Passes null; the result is read later through latestIsReachable.
     */
    private fun testNetworkReachability() {
        reachabilityVerifier.verify(null)
    }

    /**
     * Called from onPlaySuccess, after a stream has started, so currentPlayable is expected to be
     * set when the subscription is built.
     */
    private fun subscribeMetadataEvents() {
        // Metadata is only read from the local player
        if (!nativePlayer.isUsingLocalPlayer()) {
            return
        }

        // Set before subscribing so the first event is not dropped by processNewMetadata.
        acceptMetadata = true

        // Both subscription and delivery are on the io scheduler, so processNewMetadata runs off
        // the presenter's coroutines.
        compositeDisposable.add(RxMasterMetadataObservable.observeMetadata(
                nativePlayer, currentPlayable!!.objectId,
                Preferences.getDefaultCountryCode())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::processNewMetadata)
        )
    }

    /**
     * Empty responses are still stored and sent as a song event and to the view; only the quality
     * report skips them.
     */
    private fun processNewMetadata(streamMetadata: MetadataResponse) {
        if (!acceptMetadata)
            return

        lastReceivedMetadata = streamMetadata

        if (!streamMetadata.isEmpty())
            streamQualityReporter.reportWrapperHasMetadata()

        // Send metadata as song event
        sendAppSongEvent(streamMetadata, false)

        // Save as MusicMetadata and send it out to the view
        sendMetadataToView(streamMetadata.toMusicMetadata())
    }

    /**
     * Always reports PLAYING, since metadata is only subscribed while a stream plays.
     */
    private fun sendMetadataToView(metadata: MusicMetadata?) {
        FirebaseCrashlytics.getInstance().log("sendMetadataToView()   playable=${currentPlayable?.mediaID}")

        val isFavorite = isFavorite(currentPlayable)
        launch(NATIVE_PLAYER_DISPATCHER) {
            val position = nativePlayer.currentPosition
            val duration = nativePlayer.duration

            // Update UI with metadata
            launch(VIEW_DISPATCHER) {
                view.updateView(
                        PlayerState.PLAYING, position,
                        queueManager.hasPrevious, queueManager.hasNext,
                        currentPlayable, isFavorite, duration, metadata, null
                )
            }
        }
    }

    /**
     * A null origin keeps the current queue, None empties it, favorites and recents keep only
     * radios, and top and region lists are capped at 200 entries.
     */
    private fun updatePlaylist(playable: Playable, playlistOrigin: PlaylistOrigin?) {
        if (playlistOrigin == null) {
            return
        }

        val queue = when (playlistOrigin) {
            PlaylistOrigin.None -> {
                emptyList()
            }

            PlaylistOrigin.FavoriteStations -> {
                appContentRepository
                        .getFavorites()
                        .map { it.selectable }
                        .filterIsInstance(Radio::class.java)
            }
            PlaylistOrigin.RecentStations -> {
                appContentRepository
                        .getRecents()
                        .map { it.selectable }
                        .filterIsInstance(Radio::class.java)
            }
            PlaylistOrigin.TopStations -> {
                appContentRepository
                        .getTopStations(200)
            }
            is PlaylistOrigin.RegionStations -> {
                appContentRepository
                        .getStationsFromRegion(playlistOrigin.regionId, 200)
            }
            PlaylistOrigin.NearMeStations -> {
                appContentRepository
                        .getNearMeStations()
            }
            is PlaylistOrigin.Podcast -> {
                appContentRepository
                        .getPodcastEpisodes(playlistOrigin.podcastId)
            }
        }

        // indexOfFirst gives -1 when the playable is not in the new list, and that value goes to
        // setQueue unchanged.
        val queueIndex = queue.indexOfFirst {
            it.objectId == playable.objectId
        }

        // Items whose mediaID does not parse are dropped by mapNotNull, while queueIndex is
        // computed on the full list.
        queueManager.setQueue(
                queue.mapNotNull { MediaServiceMediaId.fromMediaId(it.mediaID) },
                queueIndex
        )
    }

    /**
     * The flag is cleared before the subscription so an event already in delivery is ignored; the
     * last metadata is dropped after any ended-song report was sent.
     */
    private fun unsubscribeMetadataEvents() {
        // Stop using metadata
        acceptMetadata = false

        // Clear all pending events
        compositeDisposable.clear()

        // Clean up last received metadata
        lastReceivedMetadata = null
    }

    private fun registerPlayerListener() {
        nativePlayer.stateListener = playerListener
    }

    private fun unregisterPlayerListener() {
        nativePlayer.stateListener = null
    }

    /**
     * The listener is detached during reset() so callbacks fired by the reset do not reach the
     * presenter, then put back for the next stream.
     */
    private fun resetPlayerBeforePrepare() {
        // Player
        unregisterPlayerListener()
        nativePlayer.reset()

        registerPlayerListener()
    }

    /**
     * Shows the current playable with an error state and position 0; playback is not started.
     */
    private fun showGeolocationError() {
        val isFavorite = isFavorite(currentPlayable)
        launch(VIEW_DISPATCHER) {
            view.updateView(
                    PlayerState.ERROR, UNDEFINED_POSITION,
                    queueManager.hasPrevious, queueManager.hasNext,
                    currentPlayable, isFavorite, UNDEFINED_POSITION, null,
                    ErrorState.GEOLOCATION_INVALID
            )
        }
    }

    /**
     * A null playable is never a favorite.
     */
    private fun isFavorite(playable: Playable?): Boolean {
        return if (playable != null) recentFavorites.isFavorite(playable) else false
    }

    /**
     * Expects a current playable; the player answers asynchronously through onPrepared, onError or
     * onCompletion.
     */
    private fun playStream(streamUrl: String) {
        val context = MyApplication.instance.applicationContext
        val playable = currentPlayable!!
        val itemInfo = LocalRemotePlayer.ItemInfo(
                streamUrl,
                playable.isSeekable(),
                playable.getTitle(context).toString(),
                playable.getSubTitle(context).toString(),
                playable.getImageURL(true)
        )

        nativePlayer.prepareDataSource(itemInfo)
    }

    /**
     * Invoked from the unavailable warning's callback; it closes the current item like
     * prepareAndPlay but keeps the queue and lets play() run the geolocation check.
     */
    private fun playSuggestedRadio(radio: Radio) {
        launch {
            if (currentPlayable != null)
                currentPlayableWillChange()

            setCurrentPlayable(radio)
            lastLoadedStream = null

            play()
        }
    }

    /**
     * Null metadata and non-radio playables produce no event; playableEnded is true only when the
     * last song is reported at the end of a session.
     */
    private fun sendAppSongEvent(metadata: MetadataResponse?, playableEnded: Boolean) {
        metadata ?: return

        val pointer = currentPlayable
        if (pointer is Radio)
            songEventsDatabase.reportEvent(
                    MyApplication.instance.daoSession, pointer.objectId,
                    metadata.itunesSongId, metadata.rawMetadata,
                    playableEnded, metadata.requestDate
            )
    }

    /**
     * Clearing the focus-loss flag here stops a stale value from making a later focus gain restart
     * playback.
     */
    private fun runPreStreamTasks() {
        testNetworkReachability()

        // Reset boolean
        wasPlayingWhenFocusLost = false

        // Request player focus
        if (!hasFocus) {
            // When the request fails, hasFocus stays false so the next play() asks again; playback
            // continues either way.
            hasFocus = audioFocusManager.requestFocus(onFocusChanged)
        }
    }

    /**
     * True, used for pauses, stops and item changes, reports a successful end and the last song;
     * false, used after errors, skips both. Play-time tracking and focus are released in both
     * cases.
     */
    private fun runPostStreamTasks(pauseBySystem: Boolean) {
        if (pauseBySystem) {
            // Report the end of the playable
            streamQualityReporter.reportPlayableEndWithSuccess()

            // Report the last metadata we got as a song event
            sendAppSongEvent(lastReceivedMetadata, true)
        }

        // Stop listening tasks
        onPlaybackFinished()
    }

    /**
     * Internal so the service can also end tracking and release focus directly.
     */
    internal fun onPlaybackFinished() {
        updatePlayTimeUseCase.stopAndSync()

        // Reset boolean
        wasPlayingWhenFocusLost = false

        // Abandon player focus
        audioFocusManager.abandonFocus()
        hasFocus = false
    }

    /**
     * The view shows PLAYING with the position read just after play() on the player dispatcher.
     */
    private fun resumePlayer(isRadio: Boolean) {
        val isFavorite = isFavorite(currentPlayable)

        launch(NATIVE_PLAYER_DISPATCHER) {
            nativePlayer.play()

            val position = nativePlayer.currentPosition
            val duration = nativePlayer.duration

            launch(VIEW_DISPATCHER) {
                view.updateView(
                        PlayerState.PLAYING, position,
                        queueManager.hasPrevious, queueManager.hasNext,
                        currentPlayable, isFavorite, duration, null, null
                )
            }
        }
    }

    /**
     * lastLoadedStream is cleared first so a play() during selection does not resume a stream that
     * is being replaced.
     */
    internal suspend fun tryNextStream() {
        lastLoadedStream = null

        val result = streamSelector.loadNextStream(object : StreamSelector.OnSelectorEvent {
            override fun onBeginReadingWrapper(wrapper: StreamWrapper) {
                streamQualityReporter.reportWrapperBegin(wrapper)
            }

            override fun onBeginSelector() {
                // The playable's begin report is skipped when nothing is current.
                streamQualityReporter.reportPlayableBegin(currentPlayable ?: return, statisticsCurrentOpenSource)
            }

            // Each wrapper that finishes reading without a chosen stream is reported as a wrapper
            // error.
            override fun onEndReadingWrapper(wrapper: StreamWrapper) {
                streamQualityReporter.reportWrapperError()
            }
        })

        when (result.resultType) {
            // A stream was loaded
            0 -> {
                // The unmodified result is stored; only the modified URL goes to the player.
                lastLoadedStream = result
                val modifiedStream = withContext(BACKGROUND_DISPATCHER) {
                    // Modify the stream if needed
                    streamModifier.modifyStream(result.selectedStream)
                }

                // The outcome arrives through the player callbacks, and for radios onCompletion
                // and onError call this method again, so selection continues until no stream is
                // left.
                withContext(NATIVE_PLAYER_DISPATCHER) {
                    playStream(modifiedStream)
                }
            }

            // No stream could be read
            1 -> {
                lastLoadedStream = null

                // False closes the session without the success report or the ended-song event.
                runPostStreamTasks(false)
                streamQualityReporter.reportPlayableParseError()

                appUsageTrackerModule.raterReceivedStreamError()

                val isFavorite = isFavorite(currentPlayable)
                // Example: if the last check found the network reachable, the failure is blamed on
                // the playable, otherwise on the network.
                val errorType = when {
                    reachabilityVerifier.latestIsReachable -> ErrorState.PLAYABLE_LOAD_ERROR
                    else -> ErrorState.NETWORK_UNREACHABLE
                }

                withContext(VIEW_DISPATCHER) {
                    view.updateView(
                            PlayerState.ERROR, UNDEFINED_POSITION,
                            queueManager.hasPrevious, queueManager.hasNext,
                            currentPlayable, isFavorite, UNDEFINED_POSITION, null, errorType
                    )
                }
            }
        }
    }

    /**
     * Shows the unavailable error at once, then plays the warning sound; its callback passes the
     * same radio to playSuggestedRadio.
     */
    private fun playUnavailableWarning(radio: Radio) {
        val isFavorite = isFavorite(currentPlayable)

        launch(VIEW_DISPATCHER) {
            view.updateView(
                    PlayerState.ERROR, UNDEFINED_POSITION,
                    queueManager.hasPrevious, queueManager.hasNext,
                    currentPlayable, isFavorite, UNDEFINED_POSITION, null,
                    ErrorState.PLAYABLE_UNAVAIALBLE
            )
        }

        launch {
            unavailableSound.playWarning { playSuggestedRadio(radio) }
        }
    }

    companion object {
        /**
         * 0 is used both as position and as duration whenever the player has none to report.
         */
        private const val UNDEFINED_POSITION: Long = 0
    }
}
