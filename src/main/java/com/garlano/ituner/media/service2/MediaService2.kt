/*
 * Runs a media browser service that owns one media session and builds the player, queue,
 * repositories and helpers into a presenter. It then mirrors what the presenter reports into the
 * session and a foreground notification. onCreate keeps the session inactive until every piece
 * exists, then publishes its token and activates it, and onDestroy releases these pieces in
 * roughly reverse order. Browse clients first pass onGetRoot, which checks each caller package and
 * caches the result, then load nodes or search results off the main thread. The presenter calls
 * updateView on each change, and it derives session state, actions, metadata, the notification and
 * any error toast.
 */
package com.garlano.ituner.media.service2

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import androidx.media.MediaBrowserServiceCompat
import androidx.media.MediaBrowserServiceCompat.BrowserRoot as BrowserRootInfo
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.utils.SleepTimerFinishedReceiver
import app.player2.CallerCheckResult
import app.player2.CallerPackageInfo
import com.garlano.ituner.media.player.LocalRemotePlayerImpl
import com.garlano.ituner.media.player.cast.GoogleCastPlayerAdapter
import com.garlano.ituner.media.player.equalizer.AndroidEqualizer
import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManagerImpl
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporterImpl
import com.garlano.ituner.media.service2.dependencies.database.SongEventsDatabaseImpl
import com.garlano.ituner.media.service2.dependencies.equalizer.EqualizerPreferencesListenerImpl
import com.garlano.ituner.media.service2.dependencies.quality.StreamQualityReporterImpl
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.CrpPeruModifier
import com.garlano.ituner.media.service2.dependencies.radiobroadcasters.StreamModifier
import com.garlano.ituner.media.service2.dependencies.reachability.ReachabilityVerifierImpl
import com.garlano.ituner.media.service2.dependencies.streams.StreamSelectorImpl
import com.garlano.ituner.media.service2.dependencies.timestatistics.UpdatePlayTimeUseCaseImpl
import com.garlano.ituner.media.service2.dependencies.unavailable.UnavailableSoundImpl
import com.garlano.ituner.media.service2.mediabrowser.CarMediaBrowser
import com.garlano.ituner.media.service2.notification.ForegroundNotificationHelper
import com.garlano.ituner.media.service2.notification.MediaServiceNotificationManager
import com.garlano.ituner.media.service2.queue.PlaybackQueueManager
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.search.SearchRepository
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.garlano.mytunercustomplayer.exoplayer.ExoPlayerAdapter
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashLog
import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import mediacore.MediaSessionCallback
import mediacore.PackageValidator
import timber.log.Timber

/**
 * Acts as the view for its presenter: the presenter drives playback and pushes state back through
 * updateView, while this class holds the Android-facing objects that live for one create/destroy
 * cycle.
 */
class MediaService2 : MediaBrowserServiceCompat(), MediaService2View {
    lateinit var mediaSession: MediaSessionCompat
    /**
     * Reused for every playback state update: actions, state and error are set on this one builder
     * and it is rebuilt each time.
     */
    lateinit var playbackStateBuilder: PlaybackStateCompat.Builder
    /**
     * Shared across updateView calls; each call writes every key it uses before building, so
     * values from the previous item are overwritten rather than left behind.
     */
    lateinit var metadataBuilder: MediaMetadataCompat.Builder
    /**
     * Cancelled in onDestroy, which also stops any browse or search coroutines still running in
     * it.
     */
    lateinit var serviceScope: CoroutineScope
    lateinit var mediaNotifier: ForegroundNotificationHelper
    /**
     * Serves browse nodes and search; onLoadChildren and onSearch reach it only while it is
     * non-null, which is between onCreate and onDestroy.
     */
    var presenter: CarMediaBrowser? = null
    /**
     * onGetRoot dereferences it with !!, so root requests are expected only between onCreate and
     * onDestroy.
     */
    var callerValidator: PackageValidator? = null
    lateinit var mediaCore: MediaService2Presenter

    var lastMessage: String? = null
    /** The browse node listed last; a station started from the car plays within its list. */
    var lastParentId: String? = null

    val lazyPlayerSettings = lazy { SearchRepositoryImpl }
    val lazyEqualizerSettings = lazy { UserContentRepository() }
    /**
     * Reading this lazy also reads lazyEqualizerSettings, so the repository built here and the
     * user content repository handed to the presenter in onCreate are one instance.
     */
    val lazyEqualizerPresets = lazy { AppContentRepository(CountryContentRepository(), lazyEqualizerSettings.value) }

    /**
     * Built when the service object is constructed, before onCreate runs, and passed into the
     * presenter as its preference listener.
     */
    val preferenceChangeListener = EqualizerPreferencesListenerImpl(this)

    override fun onCreate() {
        super.onCreate()
        Timber.d("Creating service...")

        CrashLog.getInstance().log("MediaService onCreate() begin")

        // Dispatchers.Main.immediate runs launched work at once when already on the main thread;
        // the SupervisorJob keeps one failed child from cancelling the whole scope.
        serviceScope = CoroutineScope(
            SupervisorJob().plus(
                Dispatchers.Main.immediate
            )
        )

        // The session stays inactive here and is activated only after the presenter exists and the
        // token has been published at the end of onCreate.
        val session = MediaSessionCompat(this, "MediaService2", null, null)
        session.also {
            it.isActive = false
            it.setCallback(MediaSessionCallback(this), null)

            // Seeds state 0 with position -1 and speed 0, plus the mask playbackActions returns
            // for state 0 with no neighbours (3072), so controllers see a valid state before
            // anything plays.
            playbackStateBuilder = PlaybackStateCompat.Builder().also { builder ->
                val elapsedRealtime = SystemClock.elapsedRealtime()
                builder.setState(0, -1L, 0.0f, elapsedRealtime)
                builder.setActions(playbackActions(0, hasPrevious = false, hasNext = false))
            }
            metadataBuilder = MediaMetadataCompat.Builder()
            it.setPlaybackState(playbackStateBuilder.build())

            // Keep room for the skip buttons in the media controls
            val bundle = Bundle(2).apply {
                putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true)
                putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true)
            }
            it.setExtras(bundle)

            // Tapping the session opens the app's launch activity; if the package has no launch
            // intent, the session activity is set to null.
            val mSessionActivityIntent = packageManager?.getLaunchIntentForPackage(
                this.packageName
            )
            val mSessionActivityPendingIntent = mSessionActivityIntent?.let { intent ->
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            }
            it.setSessionActivity(mSessionActivityPendingIntent)
        }
        mediaSession = session

        // Needs the session token, so it can only be created after the session.
        mediaNotifier = ForegroundNotificationHelper(this, MediaServiceNotificationManager(this, session.sessionToken))

        // These first reads create the repositories that the presenter below also receives; the
        // casts match the types the lazies build.
        val equalizerPresets = lazyEqualizerPresets.value as AppContentRepository
        val playerSettings = lazyPlayerSettings.value as SearchRepository
        presenter = CarMediaBrowser(this, equalizerPresets, playerSettings)

        callerValidator = PackageValidator(this)

        val app = MyApplication.getInstance()

        val analyticsManager = app.analyticsManager
        val appUsageTrackerModule = app.appUsageTrackerModule

        val audioEqualizer = AndroidEqualizer()

        val localPlayer = ExoPlayerAdapter(this, true)
        // The player the presenter drives is built from the equalizer, the local ExoPlayer adapter
        // and a cast adapter.
        val nativePlayer = LocalRemotePlayerImpl(this, audioEqualizer, localPlayer, GoogleCastPlayerAdapter(this))

        // The stored preset is read as text with default "-1" and parsed to a Short; a value that
        // does not parse, or an error from the player, is caught and logged so creation continues.
        runCatching {
            nativePlayer.changeEqualizerPreset(PreferencesHelpers.getStringSetting(this, 2132018141, "-1").toShort())
        }.onFailure {
            Timber.e(it, "Error initializing equalizer")
        }

        val queueManager = PlaybackQueueManager()
        val playableContentRepository = PlayableContentRepository()
        val appContentRepository = lazyEqualizerPresets.value as AppContentRepository
        val streamSelector = StreamSelectorImpl()
        val reachabilityVerifier = ReachabilityVerifierImpl(this)
        val audioFocusManager = AudioFocusManagerImpl(this)
        val userContentRepository = lazyEqualizerSettings.value as UserContentRepository
        val recentFavorites = RecentFavoritesUseCase(userContentRepository, PodcastsRepository.getInstance(), analyticsManager)
        val unavailableSound = UnavailableSoundImpl(this)
        val songEventsDatabase = SongEventsDatabaseImpl()
        val updatePlayTimeUseCase = UpdatePlayTimeUseCaseImpl(appUsageTrackerModule, analyticsManager)
        // The package name alone selects the stream modifier, compared ignoring case.
        val streamModifier: StreamModifier = if (packageName.equals("com.tordato.radios.pe", ignoreCase = true)) {
            CrpPeruModifier()
        } else {
            object : StreamModifier { override fun modifyStream(url: String): String = url }
        }
        val streamQualityReporter = StreamQualityReporterImpl(this, analyticsManager)

        // Receives this service as its view, so from here on it may call updateView, which reads
        // mediaSession, both builders and mediaNotifier; all of them are set above.
        mediaCore = MediaService2Presenter(
            this,
            queueManager,
            playableContentRepository,
            appContentRepository,
            nativePlayer,
            streamSelector,
            reachabilityVerifier,
            CrashReporterImpl,
            preferenceChangeListener,
            audioFocusManager,
            recentFavorites,
            songEventsDatabase,
            unavailableSound,
            appUsageTrackerModule,
            updatePlayTimeUseCase,
            streamQualityReporter,
            streamModifier,
            analyticsManager
        )

        mediaSession.let {
            // The token can be set on the service only once; this guard throws if one is already
            // set, and the session becomes active only after the token is published.
            val token = it.sessionToken ?: throw IllegalArgumentException("Session token may not be null")
            if (sessionToken != null) {
                throw IllegalStateException("The session token has already been set")
            }
            sessionToken = token
            it.isActive = true
        }

        CrashLog.getInstance().log("MediaService onCreate() end")
    }

    override fun onDestroy() {
        super.onDestroy()

        CrashLog.getInstance().log("MediaService onDestroy() begin")

        // Cancelling the scope first means browse and search coroutines are cancelled before the
        // presenter and session they use are torn down.
        serviceScope.cancel("MediaService was destroyed")

        // The presenter releases the unavailable sound, the equalizer listener, the audio focus,
        // its coroutines and the player.
        mediaCore.onDestroy()

        // The notification is removed before the session whose token it was built with is
        // released.
        mediaNotifier.destroyNotification()
        mediaSession.also {
            it.isActive = false
            // Clearing the callback before release stops controller commands from being dispatched
            // to MediaSessionCallback.
            it.setCallback(null, null)
            it.release()
        }

        // With these cleared, onLoadChildren and onSearch skip their work.
        presenter = null
        callerValidator = null

        // Clears a sleep timer still pending when the service ends, together with its alarm,
        // notification and stored value.
        cancelSleepTimer()

        Timber.d("onDestroy: Presenter stopped, and MediaSession released")

        CrashLog.getInstance().log("MediaService onDestroy() end")
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        CrashLog.getInstance().log("MediaService onTaskRemoved() was called")
        super.onTaskRemoved(rootIntent)
        // stopSelf leads to onDestroy, which releases the player, the notification and the session
        // once the app's task is removed.
        stopSelf()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRootInfo {
        // Decisions are cached by package name together with the uid they were made for; a package
        // with no entry falls back to EMPTY_ENTRY.
        val v = callerValidator!!
        val callerCache = v.callerCache
        val validatedCaller = callerCache[clientPackageName] ?: PackageValidator.EMPTY_ENTRY

        val isCallerAllowed: Boolean

        // A cached result is reused only when the same uid asks again, so a package that now runs
        // under another uid is checked afresh. Example: cached (10123, true) and clientUid 10123
        // returns true without querying the package manager.
        if (validatedCaller.callingUid == clientUid) {
            isCallerAllowed = validatedCaller.result
        } else {
            // Requests both permissions and signatures, the two things the checks below rely on.
            val packageInfo = v.packageManager.getPackageInfo(
                clientPackageName,
                PackageManager.GET_PERMISSIONS or PackageManager.GET_SIGNATURES
            )

            val caller: CallerPackageInfo? = packageInfo?.let {
                val name = it.applicationInfo!!.loadLabel(v.packageManager).toString()
                val uid = it.applicationInfo!!.uid
                // A hash is taken only when the package has exactly one signature; with none or
                // several, signature is null.
                val signature = it.signatures
                    ?.takeIf { s -> s.size == 1 }
                    ?.let { s -> PackageValidator.signatureHash(s[0].toByteArray()) }
                val packagePermissions = run {
                    // Only permissions whose flag at the same index has
                    // REQUESTED_PERMISSION_GRANTED set are kept. Example: requested [A, B] with
                    // flags [granted, 0] yields {A}.
                    val requestedPermissions = it.requestedPermissions
                    val permissionFlags = it.requestedPermissionsFlags
                    val permissions: MutableSet<String> = mutableSetOf()
                    requestedPermissions?.forEachIndexed { idx, permission ->
                        if ((permissionFlags!![idx] and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                            permissions.add(permission)
                        }
                    }
                    permissions
                }

                CallerPackageInfo(
                    name,
                    clientPackageName,
                    uid,
                    signature,
                    packagePermissions.toSet()
                )
            }

            // Both checks throw IllegalStateException, so missing package info or a uid mismatch
            // ends onGetRoot with an exception rather than a refused root.
            checkNotNull(caller) { "Caller wasn't found in the system?" }
            check(caller.uid == clientUid) { "Caller's package UID doesn't match caller's actual UID?" }

            // Callers listed as known for this package must match one of their signatures
            val whitelistByPkgName = v.knownCallers[clientPackageName]
            val callerSignature = caller.signature
            // Non-null only when the package name is listed as known and one of its listed
            // signatures equals this caller's hash.
            val whitelistForCallerSig = whitelistByPkgName?.signatures?.firstOrNull { host -> host.signature == callerSignature }

            // Own app, known callers, the system and platform-signed apps are always allowed
            isCallerAllowed = clientUid == Process.myUid() || whitelistForCallerSig != null || clientUid == 1000 ||
                    callerSignature == v.platformSignature || run {
                // Is the caller allowed to control the session?
                caller.permissions.contains("android.permission.MEDIA_CONTENT_CONTROL") ||
                        caller.permissions.contains("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")
            }

            // Allowed and refused results are both stored, so the next request from the same
            // package and uid skips the lookup.
            callerCache[clientPackageName] = CallerCheckResult(clientUid, isCallerAllowed)
        }

        // An allowed caller gets __ROOT__ with content style hints and search enabled; a refused
        // one gets the __EMPTY__ id with no extras.
        return if (isCallerAllowed) {
            BrowserRootInfo(
                "__ROOT__",
                Bundle().apply {
                    putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 1)
                    putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
                    putBoolean("android.media.browse.SEARCH_SUPPORTED", true)
                }
            )
        } else {
            BrowserRootInfo("__EMPTY__", null)
        }
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // detach lets the method return at once; sendResult is called later from the coroutine
        // when loadNode hands back its items, and a null list is sent as null.
        result.detach()
        lastParentId = parentId
        presenter?.also { p ->
            serviceScope.launch(BACKGROUND_DISPATCHER) {
                p.loadNode(parentId) { result.sendResult(it?.toMutableList()) }
            }
        }
    }

    override fun onSearch(query: String, extras: Bundle?, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // As onLoadChildren: the root says search is supported, and the car's search lists the matches.
        result.detach()
        presenter?.also { p ->
            serviceScope.launch(BACKGROUND_DISPATCHER) {
                // The matches are copied into the mutable list type that Result expects; a null
                // answer stays null.
                p.search(query) { result.sendResult(it?.toMutableList()) }
            }
        }
    }

    /**
     * PendingIntents match by request code and intent, so this finds one made with the same
     * receiver, action and request code 29509. The method then cancels the alarm, the
     * PendingIntent and notification 3, and stores 0 for the timer. With no timer set, it only
     * rewrites the stored value.
     */
    fun cancelSleepTimer() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val alarmManager = getSystemService("alarm") as AlarmManager
        val intent = Intent(this, SleepTimerFinishedReceiver::class.java)
        intent.action = "com.tordato.action.ACTION_STOP_TIMER"
        val broadcast = PendingIntent.getBroadcast(
            this,
            29509,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notificationManager = getSystemService("notification") as NotificationManager
        alarmManager.cancel(broadcast)
        broadcast.cancel()
        notificationManager.cancel(3)
        Timber.i("Cancel sleep timer")
        val editor = sharedPreferences.edit()
        editor.putLong(getString(2132018178), 0L)
        editor.apply()
    }

    /**
     * Rebuilds session state, metadata and notification from the arguments alone on every call,
     * with nothing compared against the previous call; it must run after onCreate has set up the
     * builders, the session and the notifier.
     */
    override fun updateView(
        state: PlayerState,
        position: Long,
        hasPrevious: Boolean,
        hasNext: Boolean,
        playable: Playable?,
        isFavorite: Boolean,
        duration: Long,
        metadata: MusicMetadata?,
        error: ErrorState?
    ) {
        Timber.d(
            "updateView(state=$state, position=$position, previous=$hasPrevious, " +
                    "next=$hasNext, playable=$playable, isFavorite=$isFavorite, duration=$duration, " +
                    "metadata=$metadata, error=$error)"
        )
        CrashLog.getInstance().log(
            "updateView(state=$state, position=$position, " +
                    "previous=$hasPrevious, next=$hasNext, playable=$playable, isFavorite=$isFavorite, " +
                    "duration=$duration, metadata=$metadata, error=$error)"
        )

        // Controllers extrapolate position from position, update time and speed. Speed 0 for a
        // pause keeps the reported position fixed.
        val speed = if (state == PlayerState.PAUSED) 0.0f else 1.0f
        // Both whens switch on the error's ordinal, with null treated as NONE. Ordinal 0 gives no
        // message and code 0, 1 and 4 give a message with code 0, and 2 and 3 share one message
        // and code 7. Any ordinal above 4 throws NoWhenBranchMatchedException, so a new ErrorState
        // value needs a branch in both.
        val errorMessage: String? = when ((error ?: ErrorState.NONE).ordinal) {
            0 -> null
            1 -> getString(2132017398)
            2 -> getString(2132017433)
            3 -> getString(2132017433)
            4 -> getString(2132017432)
            else -> throw NoWhenBranchMatchedException()
        }

        val stateBuilder = playbackStateBuilder
        // Actions follow the session state, not the raw player state, so playing at position -1
        // gets the buffering mask. Example: PLAYING at 5000 with both neighbours gives
        // STATE_PLAYING (3), so the mask is 3088 or 0x20 or 259 = 3379.
        stateBuilder.setActions(playbackActions(toSessionState(state, position), hasPrevious, hasNext))
        val sessionState = toSessionState(state, position)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        stateBuilder.setState(sessionState, position, speed, elapsedRealtime)
        val errorCode = when ((error ?: ErrorState.NONE).ordinal) {
            0, 1 -> 0
            2, 3 -> 7
            4 -> 0
            else -> throw NoWhenBranchMatchedException()
        }
        // Overwrites the previous call's error on the shared builder, so an update without an
        // error sets code 0 and a null message.
        stateBuilder.setErrorMessage(errorCode, errorMessage)
        val playbackState = stateBuilder.build()

        // Without a playable, the session metadata is set to null.
        val mediaMetadata: MediaMetadataCompat? = if (playable != null) {
            val builder = metadataBuilder
            // Streams have no known duration
            val mediaDuration = if (!playable.isSeekable) -9223372036854775807L else duration
            val title = playable.getTitle(this)
            val subTitle = playable.getSubTitle(this)
            val imageURL = playable.getImageURL(true)
            val metadataTitle = metadata?.song
            val metadataArtist = metadata?.artist
            val metadataArtUrl = metadata?.albumCoverUrl
            val metadataSubtitle = metadata?.displayString
            // Song text wins over the item's own subtitle only when it is non-blank. Example: a
            // displayString of "  " falls back to the playable subtitle.
            val displaySubtitle = if (metadataSubtitle != null && !metadataSubtitle.isBlank()) {
                metadata?.displayString
            } else {
                subTitle
            }
            val artUrl = metadata?.albumCoverUrl
            // Likewise, the album cover replaces the item image for display only when its URL is
            // non-blank, while ART_URI below always gets the raw cover value, even if it is blank
            // or null.
            val displayIconUrl = if (artUrl != null && !artUrl.isBlank()) metadata?.albumCoverUrl else imageURL
            builder.putString("android.media.metadata.MEDIA_ID", playable.getMediaID())
            // The custom keys carry the item's own title, subtitle, icon and seekability next to
            // the standard song-level keys, so both sets travel in the same metadata.
            builder.putText("tordato.media.metadata.PLAYABLE_TITLE", title)
            builder.putText("tordato.media.metadata.PLAYABLE_SUBTITLE", subTitle)
            builder.putString("tordato.media.metadata.PLAYABLE_ICON_URI", imageURL)
            builder.putLong("tordato.media.metadata.PLAYABLE_IS_SEEKABLE", if (playable.isSeekable) 1L else 0L)
            builder.putLong("android.media.metadata.DURATION", mediaDuration)
            builder.putString("android.media.metadata.TITLE", metadataTitle)
            builder.putString("android.media.metadata.ARTIST", metadataArtist)
            builder.putString("android.media.metadata.ART_URI", metadataArtUrl)
            builder.putText("android.media.metadata.DISPLAY_TITLE", title)
            builder.putText("android.media.metadata.DISPLAY_SUBTITLE", displaySubtitle)
            builder.putString("android.media.metadata.DISPLAY_ICON_URI", displayIconUrl)
            builder.build()
        } else {
            null
        }

        val session = mediaSession
        session.setMetadata(mediaMetadata)
        session.setPlaybackState(playbackState)

        if (playable == null) {
            mediaNotifier.destroyNotification()
            cancelSleepTimer()
        } else {
            // The notification content is built from both the item and the song metadata.
            val notificationData = MediaMetadataUtils.toDisplayInfo(this, playable, metadata)
            // The branch is chosen by the session state.
            when (sessionState) {
                // toSessionState yields only these five states, so every case is covered; no state
                // and an error both show the same paused notification as a real pause.
                PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.STATE_ERROR -> {
                    CrashLog.getInstance().log("Will call showPausedNotification(state = " + state + ")")
                    mediaNotifier.showPausedNotification(playbackState, notificationData)
                }
                PlaybackStateCompat.STATE_BUFFERING -> {
                    CrashLog.getInstance().log("Will call showLoadingNotification()")
                    mediaNotifier.showLoadingNotification(playbackState, notificationData)
                }
                PlaybackStateCompat.STATE_PLAYING -> {
                    CrashLog.getInstance().log("Will call showPlayingNotification()")
                    mediaNotifier.showPlayingNotification(playbackState, notificationData)
                }
                PlaybackStateCompat.STATE_PAUSED -> {
                    CrashLog.getInstance().log("Will call showPausedNotification(NON-FOREGROUND)")
                    mediaNotifier.showPausedNotification(playbackState, notificationData)
                }
                // Stopping is handled like having no playable: the notification goes and the sleep
                // timer is cancelled.
                PlaybackStateCompat.STATE_STOPPED -> {
                    mediaNotifier.destroyNotification()
                    cancelSleepTimer()
                }
            }
        }

        // Posted to the main looper so the toast can be shown whichever thread called updateView;
        // a null or empty message shows nothing.
        if (!errorMessage.isNullOrEmpty()) {
            Handler(Looper.getMainLooper()).post { Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show() }
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        const val CUSTOM_ACTION_ADD_FAVORITE = "com.garlano.ituner.media.ADD_FAVORITE"
        const val CUSTOM_ACTION_REMOVE_FAVORITE = "com.garlano.ituner.media.REMOVE_FAVORITE"

        /** The session command that marks the current item as favourite (true) or not. */
        @JvmStatic
        fun customActionFavorite(isFavorite: Boolean): String =
            if (isFavorite) CUSTOM_ACTION_ADD_FAVORITE else CUSTOM_ACTION_REMOVE_FAVORITE

        /** The session state shown for a player state; playing before a position is known is buffering. */
        @JvmStatic
        fun toSessionState(state: PlayerState, position: Long): Int = when (state) {
            PlayerState.IDLE -> PlaybackStateCompat.STATE_NONE
            PlayerState.ERROR -> PlaybackStateCompat.STATE_ERROR
            // Example: PLAYING at -1 gives STATE_BUFFERING and at 0 gives STATE_PLAYING, while
            // every other state ignores the position.
            PlayerState.PLAYING -> if (position < 0) PlaybackStateCompat.STATE_BUFFERING else PlaybackStateCompat.STATE_PLAYING
            PlayerState.PAUSED -> PlaybackStateCompat.STATE_PAUSED
            PlayerState.STOPPED -> PlaybackStateCompat.STATE_STOPPED
        }

        /**
         * Builds the actions supported by the media session for the given session state.
         */
        @JvmStatic
        fun playbackActions(
            state: Int,
            hasPrevious: Boolean,
            hasNext: Boolean
        ): Long {
            // The base mask is 3072, or 3088 when there is a previous item, and 0x20 is added when
            // there is a next item.
            var actions = if (hasPrevious) 3088L else 3072L

            if (hasNext) actions = actions or 0x20L
            // State 0, which onCreate passes before anything plays, gets only the base and skip
            // bits.
            if (state == 0) return actions

            // Other states add their own bits: 4 for 1, 5 for 2, 259 for 3, 3 for 6 or 8, and 7
            // for any other. Example: state 2 with only a previous item gives 3088 or 5 = 3093.
            actions = actions or when (state) {
                1 -> 4L
                2 -> 5L
                3 -> 259L
                6, 8 -> 3L
                else -> 7L
            }
            return actions
        }
    }
}
