/*
 * Coordinates radio and podcast playback for a media session: it registers listeners on the
 * session manager, gets a stream from the stream selector, and starts or stops the player. When
 * playback starts it subscribes to song metadata merged from a network request and from the
 * session. The stop paths report the last song event, save listening time and reset counters. Work
 * runs in the class's own coroutine scope and switches to the io, player or default contexts for
 * single steps. The fields currentPlayable, lastMetadata, increasedVolume and acceptMetadata are
 * shared state that these methods read and write.
 */
package app.player2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.util.Log
import androidx.preference.PreferenceManager
import app.prilemex.RadioApplication
import app.ads2.SessionBridge
import app.ads2.StreamListener
import app.ads2.StreamResult
import app.analytics.Analytics
import app.callbacks.StreamSelectionCallback
import app.counters.PlaybackCounter
import app.database2.DatabaseManager
import app.db.SongEvent
import app.device2.SystemBridge
import app.events.EventLogger
import app.favorites.FavoritesStore
import app.favorites.FavoritesSync
import app.favorites.SavedRadioPreference
import app.functions.KeyedMetadataFunction
import app.functions.MetadataFunction
import app.handlers.MetadataHandler
import app.helpers.PlayerHelper
import app.logging.AppLogger
import app.media.MediaStateMapper
import app.media.model.MediaId
import app.metadata.MetadataPayload
import app.metadata.MetadataRequest
import app.playable.Playable
import app.playable.PodcastEpisode
import app.playable.Radio
import app.radio.RadioJobScheduler
import app.repository.PlayableRepository
import app.rx.ConstantFunction
import app.rx.ConsumerObserver
import app.rx.DisposableContainer
import app.rx.FinallyObservable
import app.rx.FlatMapObservable
import app.rx.FunctionConsumer
import app.rx.MainSchedulers
import app.rx.MappingObservable
import app.rx.ObserveOnObservable
import app.rx.OperatorObservable
import app.rx.RequestObservable
import app.rx.RxConfig
import app.rx.RxFunctions
import app.rx.RxObservable
import app.rx.RxSchedulers
import app.rx.SourceObservable
import app.rx.SubscribeOnObservable
import app.selection.SelectionUtils
import app.session.SessionCallback
import app.session.SessionManager
import app.settings.PlaybackSettings
import app.stats.AdsRatioStats
import app.stream.StreamSelector
import app.tracking.AnalyticsTracker
import app.user.SessionInfo
import app.util.AppEventUtils
import app.util.DateUtils
import app.util.PlayerUtils
import app.versioning.ComponentHolder
import media.player.ViewHolder
import player.items.AnalyticsReporter
import java.time.Instant
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RadioPresenter(
    val packageValidator: PackageValidator,
    val playerHelper: PlayerHelper,
    val favoritesStore: FavoritesStore,
    val favoritesSync: FavoritesSync,
    val sessionManager: SessionManager,
    val st: StreamSelector,
    val playbackSettings: PlaybackSettings,
    val streamPlayer: SessionBridge,
    val playableRepository: PlayableRepository,
    val contextHolder: ViewHolder,
    val context: ComponentHolder,
    val reminderRepository: RadioJobScheduler,
    val systemLogger: SystemBridge,
    val analyticsTracker: AnalyticsTracker,
    val listeningStats: AnalyticsReporter,
    val streamCache: SessionBridge,
    val preferences: SharedPreferences,
) : CoroutineScope {
    /**
     * Every coroutine started with launch in this scope is a child of this SupervisorJob, so one
     * failing report or playback job does not cancel the others.
     */
    val scopeJob = SupervisorJob()
    /**
     * The getter builds a fresh context on each access, but every context holds the same scopeJob,
     * so cancelling scopeJob reaches all children.
     */
    override val coroutineContext: CoroutineContext
        get() = (scopeJob + PlayerConstants.playerLogger).plus(CoroutineName("PresenterBackground"))

    /**
     * Set only when the selector returns status 0, and cleared before each new load and on status
     * 1, so it is null while a stream is being chosen.
     */
    var currentStream: StreamResult? = null

    // this flag determines whether we listen and track
    // incoming metadata from the radio
    val acceptMetadata: AtomicBoolean = AtomicBoolean(false)

    /**
     * Read by reportSongEvent for the song event and reset by stopPlayback after that report.
     */
    val increasedVolume = AtomicBoolean(false)

    /**
     * Last metadata seen, which stopPlayback reports as a song event; unsubscribeMetadata clears
     * it so a later stop reports nothing.
     */
    var lastMetadata: MetadataPayload? = null
    var currentSongId: String? = null
    var currentPlayable: Playable? = null
    var startTime: Instant? = null

    val playbackCounter = PlaybackCounter(this)
    /**
     * saveListeningTime sets this back to false on every stop.
     */
    var stopped: Boolean = false
    /**
     * Holds the metadata subscriptions added by subscribeMetadata; unsubscribeMetadata disposes
     * all of them in one clear call.
     */
    val disposables: DisposableContainer = DisposableContainer(0)

    val streamListener: StreamListener = StreamListener(this, 28)

    /**
     * Registers the listeners at construction, so the session manager can call back into this
     * presenter before any playback method runs.
     */
    init {
        sessionManager.playbackListener = streamListener
        sessionManager.stateListener = ComponentHolder(this, 27)
    }

    /**
     * Stops in order: the MediaPlayer is stopped under the holder's lock, then the audio player on
     * the io context, then the result is logged on the player context.
     */
    suspend fun stopAndCheck() {
        synchronized(contextHolder.lock) {
            try {
                (contextHolder.mediaPlayer as MediaPlayer?)?.stop()
            } catch (e: IllegalStateException) {
                // MediaPlayer.stop throws IllegalStateException when the player is not in a
                // stoppable state; the error is printed and the io stop still runs.
                e.printStackTrace()
            }
        }
        val success = withContext(PlayerConstants.ioContext) { stopAudioPlayer(this@RadioPresenter) }

        withContext(PlayerConstants.playerLogger) {
            if (success) {
                AppLogger.instance.log("stop successful")
            } else {
                AppLogger.instance.log("could not stop audio player")
            }
        }
    }

    /**
     * Only Radio (type 1) and PodcastEpisode (type 2) are reported; any other playable, or null,
     * sends nothing.
     */
    fun reportPlayback(playing: Boolean, playable: Playable?) {
        var pid: Long? = null
        var playableType = 0
        if (playable is Radio) {
            playableType = 1
            pid = playable.id
        } else if (playable is PodcastEpisode) {
            playableType = 2
            pid = playable.id
        }

        if (pid != null && playableType != 0) {
            val isSaved = isPlayableSaved(playable)
            val apiService = RadioApplication.instance.apiService
            // Sent from the presenter scope, so the caller does not wait on the network call.
            launch { apiService.reportPlayback(playing, pid, playableType, isSaved) }
        }
    }

    /**
     * Returns false when the playable is null or the repository has no media item for it.
     */
    fun isPlayableSaved(playable: Playable?): Boolean {
        var saved = false
        playable?.let {
            val mw = playableRepository.mediaItemFor(it)
            if (mw != null) {
                saved = SelectionUtils.isSelected(SavedRadioPreference.current(), mw)
            }
        }
        return saved
    }

    /**
     * Adds the elapsed seconds since playback started to two stored totals, for example start 1000
     * and end 1600 add 600 to each.
     */
    fun saveListeningTime() {
        val endTime = System.currentTimeMillis() / 1000

        // Holds epoch seconds written by onPlaybackStarted; a value of 0 means no start time was
        // recorded.
        val startTime = this.reminderRepository.minIntervalMillis

        if (startTime != 0L && endTime != 0L && startTime < endTime) {
            val diff = endTime - startTime
            val holder = this.reminderRepository.componentHolder
            val previousTotal = DatabaseManager.getLongPreference(holder.delegate as Application, 2132018162, 0L)
            val newTotal = previousTotal + diff
            val appContext: Context = holder.delegate as Application
            val newSecondaryTotal = DatabaseManager.getLongPreference(appContext, 2132018168, 0L) + diff
            val editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit()
            editor.putLong(appContext.getString(2132018162), newTotal)
            editor.putLong(appContext.getString(2132018168), newSecondaryTotal)
            editor.apply()
            // Reset to 0 so a second stop before the next start adds no time twice.
            this.reminderRepository.minIntervalMillis = 0L

            val stats = this.reminderRepository.analyticsReporter
            // The thresholds are seconds, 18000 = 5 h and 36000 = 10 h. Each milestone is checked
            // on its own, so an interval that crosses both thresholds logs both events.
            if (previousTotal < 18000L && newTotal >= 18000L) {
                AppLogger.instance.log("listenedOver5Hours()")
                EventLogger.logEvent(null, "V2_LISTENED_OVER_5_HOURS", stats.analytics)
            }
            if (previousTotal < 36000L && newTotal >= 36000L) {
                AppLogger.instance.log("listenedOver10Hours()")
                EventLogger.logEvent(null, "V2_LISTENED_OVER_10_HOURS", stats.analytics)
            }
        }

        // These resets run on every call, even when no time was saved.
        playbackCounter.active = false
        playbackCounter.count = 0
        streamPlayer.onStopped()
        this.stopped = false
    }

    /**
     * Returns at once; the play work runs later in the presenter scope.
     */
    fun startPlayable(objectId: MediaId, type: String, requestUri: MediaStateMapper) {
        val presenter = this
        launch { playPlayableInternal(presenter, objectId, type, requestUri) }
    }

    fun stopPlayback(actionTaken: Boolean) {
        // Only a stop caused by an action clears the system state and reports the last song as
        // action-taken.
        if (actionTaken) {
            systemLogger.clearState()
            reportSongEvent(lastMetadata, true)
        }
        // Reset after reportSongEvent has read it, so the song event still carries the current
        // volume state.
        increasedVolume.set(false)
        saveListeningTime()
    }

    fun reportSongEvent(
        metadata: MetadataPayload?,
        actionTaken: Boolean,
    ) {
        // Returns early without metadata or when the current playable is not a Radio, so podcasts
        // never produce song events.
        metadata ?: return

        val playable = currentPlayable as? Radio ?: return

        val cva = increasedVolume.get()
        val database = RadioApplication.instance.database
        val radioId = playable.id

        Log.d(
            "AppSongEvent",
            "reporting event: radioId=$radioId" + "  songId=${metadata.songId}" + "  actionTaken=$actionTaken" + "  increasedVolume=$cva" + "  rawMetadata=${metadata.rawMetadata}",
        )

        val now = DateUtils.now()
        val songStartedAt = metadata.startedAt
        val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(now.time - songStartedAt.time)
        // Counts as action-taken only within 15 seconds of the song's start, for example 10 s
        // gives true and 20 s gives false.
        val sc = actionTaken && elapsedSeconds <= 15

        val reportValues = SongEvent()

        reportValues.radioId = radioId
        reportValues.songId = metadata.songId
        reportValues.rawMetadata = metadata.rawMetadata
        reportValues.actionTaken = sc
        reportValues.increasedVolume = cva
        reportValues.startedAt = DateUtils.toTimestamp(songStartedAt)
        reportValues.endedAt = DateUtils.toTimestamp(now)

        // The row is written to the database on the calling thread.
        database.songEventDao.insert(reportValues)
    }

    /**
     * Suspends while the selector picks the next stream; only statuses 0 and 1 are handled, and
     * any other status leaves currentStream null and does nothing.
     */
    suspend fun loadNextStream2() {
        val presenter = this

        presenter.currentStream = null
        val stream = presenter.st.loadNextStream(StreamSelectionCallback(presenter, 27))

        when (stream.status) {
            0 -> {
                presenter.currentStream = stream
                // The URL is built on the player context, and only then is playback run on the io
                // context.
                val url = withContext(PlayerConstants.playerLogger) { implement(presenter, stream) }

                withContext(PlayerConstants.ioContext) { internalRun(presenter, url) }
            }
            1 -> {
                presenter.currentStream = null
                presenter.startTime = null

                // Passing false skips the song-event report and state clearing and still saves
                // listening time.
                presenter.stopPlayback(false)
                presenter.reportPlayback(false, presenter.currentPlayable)

                AppLogger.instance.log("playable parse error - playable=" + presenter.systemLogger.playable)
                // An error is reported only when the system bridge holds a playable.
                presenter.systemLogger.playable?.let {
                    presenter.systemLogger.reportError(it, null, "The radio could not play")
                }

                val playable = presenter.currentPlayable
                when (playable) {
                    is Radio -> presenter.listeningStats.radioPlayFailed(presenter.playbackSettings.failed)
                    is PodcastEpisode -> presenter.listeningStats.podcastPlayFailed(presenter.playbackSettings.failed)
                    else -> {}
                }

                // Sets a stored boolean flag to true on every status 1 result.
                DatabaseManager.setBooleanPreference(presenter.context.delegate as Application, 2132018165, true)

                val isSaved = presenter.isPlayableSaved(playable)
                // The action code is 5 when playbackSettings.failed is set, and 2 otherwise.
                val playAction = if (presenter.playbackSettings.failed) 5 else 2

                withContext(PlayerConstants.defaultContext) {
                    playRadioPlayableInternal(presenter, playable, isSaved, playAction)
                }
            }
        }
    }

    /**
     * The metadata subscription comes first, then the play counter and start time, then the
     * playback report.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun onPlaybackStarted(playable: Playable?) {
        subscribeMetadata()

        val appContext: Context = context.delegate as Application
        // Reads the stored play count (0 when absent), adds one and writes it back.
        val newPlays = PreferenceManager.getDefaultSharedPreferences(appContext).getInt(appContext.getString(2132018167), 0) + 1
        DatabaseManager.setIntPreference(context.delegate as Application, 2132018167, newPlays)
        // This start time in seconds is what saveListeningTime later subtracts from.
        reminderRepository.minIntervalMillis = System.currentTimeMillis() / 1000

        AdsRatioStats.playCount += 1L
        // Runs in GlobalScope rather than the presenter scope, so cancelling scopeJob does not
        // stop this save.
        GlobalScope.launch(Dispatchers.IO) { AdsRatioStats.save(preferences) }

        reportPlayback(true, playable)
    }

    /**
     * Does nothing when the session manager has metadata disabled, so acceptMetadata then stays as
     * it was.
     */
    fun subscribeMetadata() {
        val sessionManager = this.sessionManager
        if (!sessionManager.isMetadataEnabled()) {
            return
        }

        Analytics.getInstance().log("setting acceptMetadata true (SUBSCRIBE)")
        // Set before the subscription exists, so the first items reaching the handler are
        // accepted.
        this.acceptMetadata.set(true)

        // Throws NullPointerException when currentPlayable is null, so it must be set before
        // playback starts.
        val objectId = currentPlayable!!.objectId
        val metadataKey = PlayerUtils.metadataKey(false)
        val token = DatabaseManager.getStringPreference(RadioApplication.instance.applicationContext, 2132018155, "")
        val request = MetadataRequest(token, objectId, SessionInfo.userId)

        // metadata requested for the current playable
        val requestedMetadata = OperatorObservable(
            OperatorObservable(
                OperatorObservable(
                    MappingObservable(
                        OperatorObservable(RequestObservable(request), MetadataFunction(9), 4),
                        MetadataFunction(10),
                        2,
                    ),
                    MetadataFunction(metadataKey),
                    1,
                ),
            ),
            MetadataFunction(12),
            5,
        )

        // metadata delivered through the session manager
        val mainThread = MainSchedulers.mainThread()
        // All three stages of the session stream (subscribe, observe and the final subscribe) use
        // this scheduler, while the session source is subscribed on the main thread.
        val background = RxSchedulers.background
        // The session source is built from session callback 2, and callback 3 is attached through
        // FinallyObservable.
        val sessionSource = SubscribeOnObservable(
            FinallyObservable(
                SourceObservable(SessionCallback(sessionManager, 2), 1),
                SessionCallback(sessionManager, 3),
            ),
            mainThread,
            0,
        )
        // The same buffer size is checked and used for observeOn and for the merge.
        val bufferSize = RxConfig.bufferSize
        RxFunctions.requireNonNull(background, "scheduler is null")
        RxFunctions.verifyPositive(bufferSize, "bufferSize")
        val sessionMetadata = OperatorObservable(
            MappingObservable(ObserveOnObservable(sessionSource, background, bufferSize), MetadataFunction(8), 1),
        ).transform(KeyedMetadataFunction(metadataKey))

        // Both streams are merged so the handler gets items from the request and from the session
        // in one flow.
        val sources = arrayOf<RxObservable>(requestedMetadata, sessionMetadata)
        val merged = FlatMapObservable(SourceObservable(sources, 2), RxFunctions.identity, bufferSize, 2)
        val errorPayload = MetadataPayload.of("MASTER_ERROR", AppEventUtils.defaultPayload())
        // The merged stream is wrapped with a ConstantFunction that holds a MASTER_ERROR payload.
        val metadataObservable = SubscribeOnObservable(
            OperatorObservable(merged, ConstantFunction(errorPayload, 0), 3),
            background,
            0,
        )
        RxFunctions.verifyPositive(bufferSize, "bufferSize")

        // Each call adds one more subscription to disposables.
        val disposable = ConsumerObserver(FunctionConsumer(2, MetadataHandler(this, 2)), RxFunctions.onErrorMissing)
        ObserveOnObservable(metadataObservable, background, bufferSize).subscribe(disposable)

        disposables.add(disposable)
    }

    /**
     * Turns the flag off before disposal, then disposes the subscriptions and clears lastMetadata
     * last.
     */
    fun unsubscribeMetadata() {
        Analytics.getInstance().log("setting acceptMetadata false (UNSUBSCRIBE)")
        acceptMetadata.set(false) // drops all incoming/upcoming metadata

        Analytics.getInstance().log("Will cancel disposable")

        disposables.clear()

        Analytics.getInstance().log("Disposable cancelled")

        // With lastMetadata null, a later stopPlayback(true) passes null and reportSongEvent
        // returns at once.
        lastMetadata = null
    }
}
