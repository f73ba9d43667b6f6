package com.garlano.ituner.media.service2

import adsregional.RegionalAdProvider
import ads.AdProvider
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.g_2
import android.support.v4.media.session.B_2
import android.support.v4.media.session.y_2
import androidx.work.M_2
import appaccess.ApplicationProvider
import broadcasts.LocalBroadcasts
import browser.BrowserResult
import browser.BrowserService
import callbacks.SettingsChangeCallback
import com.garlano.ituner.utils.SleepTimerFinishedReceiver
import com.facebook.internal.d_2
import compat.ServiceStopper
import context.ContextCombiner
import coroutine.CoroutineDispatchers
import coroutine.CoroutineSupport
import crashlog.CrashLog
import effects.AudioEffects
import enums.EnumNames
import equalizer.AudioEqualizer
import equalizercontrol.EqualizerController
import factories.ServiceLazyInitializer
import history.HistoryRepository
import logging.AppLog
import mainthread.MainHandlerDispatcher
import mediacore.CallerCacheEntry
import app.player2.CallerPackageInfo
import mediacore.LoadChildrenTask
import mediacore.MediaCore
import mediacore.MediaSessionCallback
import mediacore.MediaView
import mediacore.PackageValidator
import mediacore.ServiceCoroutineTask
import mediacore.SettingsFactory
import metadata.StreamMetadata
import notificationdata.NotificationDataFactory
import notifications.NotificationBuilder
import notifier.MediaNotifier
import observer.SettingsObserver
import ordinals.EnumOrdinals
import playable.Playable
import playable.SeekablePlayable
import playable.StreamPlayable
import playable.SubtitleContext
import playersettings.PlayerSettings
import preferences.PreferenceReader
import prefs.PreferenceNames
import presenter.BrowserRootInfo
import presenter.MediaPresenter
import providers.ContextProvider
import providers.EqualizerStorage
import region.RegionProvider
import remote.RemoteDataSource
import resources.ResourceResolver
import scope.MainDispatcherHolder
import scope.ServiceCoroutineScope
import sessionstate.PlaybackStates
import settings.EqualizerPresets
import settings.EqualizerSettings
import settings.PlaybackSettings
import sounds.SoundPlayer
import timing.TimeSource
import tracking.PlaybackTracker
import trackingstore.TrackerStore
import ui.ToastRunnable
import widgets.WidgetUpdater
import java.util.concurrent.atomic.AtomicBoolean

class MediaService2 : BrowserService(), MediaView {
    lateinit var mediaSession: y_2
    lateinit var playbackStateBuilder: B_2
    lateinit var metadataBuilder: g_2
    lateinit var serviceScope: ServiceCoroutineScope
    lateinit var mediaNotifier: MediaNotifier
    var presenter: MediaPresenter? = null
    var callerValidator: PackageValidator? = null
    var settingsObserver: SettingsObserver? = null
    lateinit var mediaCore: MediaCore

    var lastMessage: String? = null

    val lazyPlayerSettings = lazy(SettingsFactory.playerSettings)
    val lazyEqualizerSettings = lazy(SettingsFactory.equalizerSettings)
    val lazyEqualizerPresets = lazy(ServiceLazyInitializer(this, 3))

    // When set, the next switch to foreground does not start the background task
    val skipNextForegroundTask = AtomicBoolean(false)

    val preferenceChangeListener: d_2 = d_2(this, 15)

    override fun onCreate() {
        super.onCreate()
        AppLog.tree.debug("Creating service...")

        CrashLog.getInstance().log("MediaService onCreate() begin")

        // All service coroutines run in this scope. It is cancelled in onDestroy, so they stop
        // with the service.
        serviceScope = CoroutineSupport.createScope(
            ContextCombiner.combine(
                CoroutineSupport.createSupervisorJob(),
                (MainDispatcherHolder.dispatcher as MainHandlerDispatcher).immediate
            )
        )

        val session = y_2(this, "MediaService2", null, null)
        session.also {
            // The session stays inactive until its token has been handed to the browser service at
            // the end of onCreate.
            it.c(false)
            it.d(MediaSessionCallback(this), null)

            playbackStateBuilder = B_2().also { builder ->
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // Initial state 0 with position -1, speed 0 and the actions for state 0 with no
                // previous or next, which is 3072.
                builder.b = 0
                builder.c = -1L
                builder.h = elapsedRealtime
                builder.d = 0.0f
                builder.e = playbackActions(0, hasPrevious = false, hasNext = false)
            }
            metadataBuilder = g_2()
            it.f(playbackStateBuilder.a())

            // Keep room for the skip buttons in the media controls
            val bundle = Bundle(2).apply {
                putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true)
                putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true)
            }
            it.a.a.setExtras(bundle)

            // With no launch intent the session activity is set to null.
            val mSessionActivityIntent = packageManager?.getLaunchIntentForPackage(
                this.packageName
            )
            val mSessionActivityPendingIntent = mSessionActivityIntent?.let { intent ->
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            }
            it.a.a.setSessionActivity(mSessionActivityPendingIntent)
        }
        mediaSession = session

        mediaNotifier = MediaNotifier(this, NotificationBuilder(this, session.a.c))

        val equalizerPresets = lazyEqualizerPresets.value as EqualizerPresets
        val playerSettings = lazyPlayerSettings.value as PlayerSettings
        presenter = MediaPresenter(this, equalizerPresets, playerSettings)

        callerValidator = PackageValidator(this)

        settingsObserver = SettingsObserver(
            Handler(Looper.myLooper() as Looper),
            application,
            SettingsChangeCallback(this, 1)
        )
        // notifyForDescendants is true, so a change to any system setting reaches the observer.
        contentResolver.registerContentObserver(
            /* uri = */Settings.System.CONTENT_URI,
            /* notifyForDescendants = */true,
            /* observer = */settingsObserver!!
        )

        val app = ApplicationProvider.get()

        val apiClient = app.apiClient
        val database = app.database

        val audioEqualizer = AudioEqualizer(this, EqualizerStorage())

        val audioEffects = AudioEffects(this)
        val equalizerController = EqualizerController(this, audioEqualizer, audioEffects)

        runCatching {
            audioEqualizer.init()
            // A stored preset that does not parse as a Short throws here. The failure is only
            // logged, and the service keeps starting.
            audioEqualizer.usePreset(PreferenceReader.getString(this, 2132018141, "-1").toShort())
        }.onFailure {
            AppLog.tree.error(it, "Error initializing equalizer")
        }

        val resourceResolver = ResourceResolver()
        val playbackSettings = PlaybackSettings()
        // This reuses the same lazy instance given to the presenter.
        val corePresets = lazyEqualizerPresets.value as EqualizerPresets
        val playbackTracker = PlaybackTracker(TrackerStore())
        val widgetUpdater = WidgetUpdater(this, 0)
        val serviceProvider = ContextProvider(this, 23)
        val equalizerSettings = lazyEqualizerSettings.value as EqualizerSettings
        val historyRepository = HistoryRepository(equalizerSettings, database)
        val soundPlayer = SoundPlayer(this, 0)
        val remoteDataSource = RemoteDataSource()
        remoteDataSource.apiClient = apiClient
        remoteDataSource.database = database
        val timeSource = TimeSource(23, false)
        // The package name alone selects the ad provider, compared ignoring case.
        val adProvider: AdProvider = if (packageName.equals("com.tordato.radios.pe", ignoreCase = true)) {
            RegionalAdProvider(application)
        } else {
            com.facebook.c_2(17)
        }
        val contextProvider = ContextProvider()
        val appSharedPreferences = app.getSharedPreferences(PreferenceNames.defaultName(app), 0)

        mediaCore = MediaCore(
            this,
            resourceResolver,
            playbackSettings,
            corePresets,
            equalizerController,
            playbackTracker,
            widgetUpdater,
            serviceProvider,
            historyRepository,
            soundPlayer,
            apiClient,
            remoteDataSource,
            timeSource,
            adProvider,
            database,
            contextProvider,
            appSharedPreferences
        )

        mediaSession.let {
            // The token may be set only once; a second assignment throws. mediaSession must
            // already be assigned above.
            val token = it.a.c ?: throw IllegalArgumentException("Session token may not be null")
            if (browserSessionToken != null) {
                throw IllegalStateException("The session token has already been set")
            }
            browserSessionToken = token
            val impl = serviceImpl
            (impl.service as BrowserService).serviceHandler.postOrRun(M_2(18, impl, token))
            // The session is activated only after the browser service has its token.
            it.c(true)
        }

        // Unregistered in onDestroy with the same listener instance.
        LocalBroadcasts.register(this, preferenceChangeListener, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED")

        CrashLog.getInstance().log("MediaService onCreate() end")
    }

    override fun onDestroy() {
        super.onDestroy()

        CrashLog.getInstance().log("MediaService onDestroy() begin")

        // The scope is cancelled first so no coroutine touches the resources released below.
        CoroutineSupport.cancelScope(serviceScope, "MediaService was destroyed")

        // Unregister update receivers
        LocalBroadcasts.unregister(this, preferenceChangeListener)

        settingsObserver?.let(contentResolver::unregisterContentObserver)
        settingsObserver = null

        mediaCore.let { core ->
            core.soundPlayer.let { sound ->
                synchronized(sound.lock) {
                    // The player is released and cleared under the sound player's lock, so other
                    // code holding that lock never sees a released player.
                    val mediaPlayer = sound.mediaPlayer as MediaPlayer?
                    mediaPlayer?.release()
                    sound.mediaPlayer = null
                }
            }

            // Playback is stopped before the player is released and the updates job is cancelled.
            core.playbackEngine.stop()
            core.releasePlayer()
            core.updatesJob.cancel(null)

            // Listener and callback are cleared before the equalizer and effects are released, so
            // no callback fires on released objects.
            core.equalizerController.also {
                it.listener = null
                it.callback = null
                it.visualizer.reset()
            }
            core.equalizerController.also {
                it.equalizer.release()
                it.effects?.release()
                it.updater.cancel()
            }
        }

        mediaNotifier.stop()
        // The session is deactivated and its callback detached before the final call, so no
        // controller command reaches a destroyed service.
        mediaSession.also {
            it.c(false)
            it.d(null, null)
            it.b()
        }

        presenter = null
        callerValidator = null

        // The sleep timer is cancelled so its alarm does not fire after the service is gone.
        cancelSleepTimer()

        AppLog.tree.debug("onDestroy: Presenter stopped, and MediaSession released")

        CrashLog.getInstance().log("MediaService onDestroy() end")
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        CrashLog.getInstance().log("MediaService onTaskRemoved() was called")
        super.onTaskRemoved(rootIntent)
        // Removing the app's task stops the service.
        stopSelf()
    }

    override fun onGetRoot(clientUid: Int, clientPackageName: String): BrowserRootInfo {
        // callerValidator is cleared in onDestroy, so this throws if a root is requested after the
        // service is destroyed.
        val v = callerValidator!!
        val callerCache = v.callerCache
        val validatedCaller = callerCache[clientPackageName] ?: PackageValidator.EMPTY_ENTRY

        val isCallerAllowed: Boolean

        // A cached verdict is reused only when it was recorded for the same uid. Otherwise the
        // package is inspected again and its cache entry is replaced.
        if (validatedCaller.uid == clientUid) {
            isCallerAllowed = validatedCaller.allowed
        } else {
            val packageInfo = v.packageManager.getPackageInfo(
                clientPackageName,
                PackageManager.GET_PERMISSIONS or PackageManager.GET_SIGNATURES
            )

            val caller: CallerPackageInfo? = packageInfo?.let {
                val name = it.applicationInfo.loadLabel(v.packageManager).toString()
                val uid = it.applicationInfo.uid
                // This is null when the package has zero signatures or more than one, so such
                // callers cannot match a known-caller signature by hash.
                val signature = it.signatures
                    ?.takeIf { s -> s.size == 1 }
                    ?.let { s -> PackageValidator.signatureHash(s[0].toByteArray()) }
                val packagePermissions = run {
                    val requestedPermissions = it.requestedPermissions
                    val permissionFlags = it.requestedPermissionsFlags
                    val permissions: MutableSet<String> = mutableSetOf()
                    // requestedPermissionsFlags runs parallel to requestedPermissions. Only
                    // permissions whose flag carries REQUESTED_PERMISSION_GRANTED are kept.
                    requestedPermissions?.forEachIndexed { idx, permission ->
                        if ((permissionFlags[idx] and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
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

            // Both checks throw IllegalStateException, so a missing package or a uid mismatch
            // fails the request instead of returning the empty root.
            checkNotNull(caller) { "Caller wasn't found in the system?" }
            check(caller.uid == clientUid) { "Caller's package UID doesn't match caller's actual UID?" }

            // Callers listed as known for this package must match one of their signatures
            val whitelistByPkgName = v.knownCallers[clientPackageName]
            val callerSignature = caller.signature
            val whitelistForCallerSig = whitelistByPkgName?.signatures?.firstOrNull { host -> host.signature == callerSignature }

            // Own app, known callers, the system and platform-signed apps are always allowed
            isCallerAllowed = clientUid == Process.myUid() || whitelistForCallerSig != null || clientUid == 1000 ||
                    callerSignature == v.platformSignature || run {
                // Is the caller allowed to control the session?
                caller.permissions.contains("android.permission.MEDIA_CONTENT_CONTROL") ||
                        caller.permissions.contains("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")
            }

            callerCache[clientPackageName] = CallerCacheEntry(clientUid, isCallerAllowed)
        }

        // Disallowed callers still get a root, but it is the empty one and it has no extras.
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

    override fun onLoadChildren(parentId: String, result: BrowserResult) {
        // The result is detached before the coroutine starts, so it can be sent later from the
        // background task. No task starts when presenter is null.
        result.detach()
        presenter?.also { p ->
            CoroutineSupport.launch(
                serviceScope,
                CoroutineDispatchers.backgroundDispatcher,
                0,
                LoadChildrenTask(p, parentId, this, result, null),
                2
            )
        }
    }

    fun cancelSleepTimer() {
        val sharedPreferences = getSharedPreferences(PreferenceNames.defaultName(this), 0)
        val alarmManager = getSystemService("alarm") as AlarmManager
        val intent = Intent(this, SleepTimerFinishedReceiver::class.java)
        intent.action = "com.tordato.action.ACTION_STOP_TIMER"
        // AlarmManager.cancel matches by intent equality. The action, receiver class and request
        // code must stay equal to those used when the alarm was scheduled.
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
        AppLog.tree.info("Cancel sleep timer")
        val editor = sharedPreferences.edit()
        // Resetting this preference to 0 is what records that no sleep timer is pending.
        editor.putLong(getString(2132018178), 0L)
        editor.apply()
    }

    fun updateView(
        state: Int,
        position: Long,
        hasPrevious: Boolean,
        hasNext: Boolean,
        playable: Playable?,
        isFavorite: Boolean,
        duration: Long,
        metadata: StreamMetadata?,
        error: Int,
        foreground: Boolean
    ) {
        AppLog.tree.debug(
            "updateView(state=${EnumNames.stateName(state)}, position=$position, previous=$hasPrevious, " +
                    "next=$hasNext, playable=$playable, isFavorite=$isFavorite, duration=$duration, " +
                    "metadata=$metadata, error=${EnumNames.errorName(error)})"
        )
        CrashLog.getInstance().log(
            "updateView(foreground=$foreground, state=${EnumNames.stateName(state)}, position=$position, " +
                    "previous=$hasPrevious, next=$hasNext, playable=$playable, isFavorite=$isFavorite, " +
                    "duration=$duration, metadata=$metadata, error=${EnumNames.errorName(error)})"
        )

        // Controllers extrapolate position from position, update time and speed. Speed 0 for state
        // 5 keeps the reported position fixed.
        val speed = if (state == 5) 0.0f else 1.0f
        // Any ordinal outside 0..4 throws, so a new error kind must be added here and in the
        // error-code mapping below.
        val errorMessage: String? = when (EnumOrdinals.ordinal(error)) {
            0 -> null
            1 -> getString(2132017398)
            2 -> getString(2132017433)
            3 -> getString(2132017433)
            4 -> getString(2132017432)
            else -> throw NoWhenBranchMatchedException()
        }

        val stateBuilder = playbackStateBuilder
        // Actions are derived from the converted session state, not from the raw state argument.
        stateBuilder.e = playbackActions(PlaybackStates.toSessionState(state), hasPrevious, hasNext)
        val sessionState = PlaybackStates.toSessionState(state)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        stateBuilder.b = sessionState
        stateBuilder.c = position
        stateBuilder.h = elapsedRealtime
        stateBuilder.d = speed
        // Ordinal 4 shows a message but leaves the error code at 0. Ordinals 2 and 3 share both
        // the message and code 7.
        val errorCode = when (EnumOrdinals.ordinal(error)) {
            0, 1 -> 0
            2, 3 -> 7
            4 -> 0
            else -> throw NoWhenBranchMatchedException()
        }
        stateBuilder.f = errorCode
        stateBuilder.g = errorMessage
        val playbackState = stateBuilder.a()

        // With no playable the metadata is cleared, the notification is stopped and the sleep
        // timer is cancelled.
        val mediaMetadata: MediaMetadataCompat? = if (playable != null) {
            val builder = metadataBuilder
            // Streams have no known duration
            val mediaDuration = if (playable is StreamPlayable) -9223372036854775807L else duration
            val region = RegionProvider.current()
            val subtitleContext = if (region != null) SubtitleContext(region.id, region.name) else null
            val title = playable.getTitle()
            val subTitle = playable.getSubTitle(subtitleContext)
            val imageURL = playable.getImageURL()
            val metadataTitle = metadata?.title
            val metadataArtist = metadata?.artist
            val metadataArtUrl = metadata?.artUrl
            val metadataSubtitle = metadata?.displaySubtitle()
            // The stream's own subtitle wins when it is non-blank. For example, null or "  " falls
            // back to the playable's subtitle.
            val displaySubtitle = if (metadataSubtitle != null && !metadataSubtitle.isBlank()) {
                metadata?.displaySubtitle()
            } else {
                subTitle
            }
            val artUrl = metadata?.artUrl
            // Same fallback rule as the subtitle: non-blank stream art first, otherwise the
            // playable's image.
            val displayIconUrl = if (artUrl != null && !artUrl.isBlank()) metadata?.artUrl else imageURL
            builder.b("android.media.metadata.MEDIA_ID", playable.getMediaID())
            builder.c("tordato.media.metadata.PLAYABLE_TITLE", title)
            builder.c("tordato.media.metadata.PLAYABLE_SUBTITLE", subTitle)
            builder.b("tordato.media.metadata.PLAYABLE_ICON_URI", imageURL)
            builder.a("tordato.media.metadata.PLAYABLE_IS_SEEKABLE", if (playable is SeekablePlayable) 1L else 0L)
            builder.a("android.media.metadata.DURATION", mediaDuration)
            builder.b("android.media.metadata.TITLE", metadataTitle)
            builder.b("android.media.metadata.ARTIST", metadataArtist)
            builder.b("android.media.metadata.ART_URI", metadataArtUrl)
            builder.c("android.media.metadata.DISPLAY_TITLE", title)
            builder.c("android.media.metadata.DISPLAY_SUBTITLE", displaySubtitle)
            builder.b("android.media.metadata.DISPLAY_ICON_URI", displayIconUrl)
            MediaMetadataCompat(builder.a)
        } else {
            null
        }

        val session = mediaSession
        session.e(mediaMetadata)
        session.f(playbackState)

        if (playable == null) {
            mediaNotifier.stop()
            cancelSleepTimer()
        } else {
            val notificationData = NotificationDataFactory.create(playable, metadata)
            val wasForeground = mediaNotifier.isForeground
            // The branch is chosen by the ordinal of state, while speed above compares the raw
            // state value.
            when (EnumOrdinals.ordinal(state)) {
                0, 1 -> {
                    CrashLog.getInstance().log("Will call showPausedNotification(state = " + EnumNames.stateName(state) + ")")
                    val notifier = mediaNotifier
                    // After leaving the foreground, notification 34 is posted directly so it stays
                    // visible while the service is not in the foreground.
                    ServiceStopper.stopForeground(notifier.service as Service, 2)
                    notifier.isForeground = false
                    val notificationBuilder = notifier.builder as NotificationBuilder
                    val notification = notificationBuilder.build(playbackState, notificationData)
                    notificationBuilder.notificationManager.notify(34, notification)
                }
                2 -> {
                    CrashLog.getInstance().log("Will call showLoadingNotification()")
                    mediaNotifier.showForeground(playbackState, notificationData)
                }
                3 -> {
                    CrashLog.getInstance().log("Will call showPlayingNotification()")
                    mediaNotifier.showForeground(playbackState, notificationData)
                }
                // State ordinal 4 keeps the service in the foreground only when the caller asks
                // for it.
                4 -> if (foreground) {
                    CrashLog.getInstance().log("Will call showPausedNotification(FOREGROUND)")
                    mediaNotifier.showForeground(playbackState, notificationData)
                } else {
                    CrashLog.getInstance().log("Will call showPausedNotification(NON-FOREGROUND)")
                    val notifier = mediaNotifier
                    ServiceStopper.stopForeground(notifier.service as Service, 2)
                    notifier.isForeground = false
                    val notificationBuilder = notifier.builder as NotificationBuilder
                    val notification = notificationBuilder.build(playbackState, notificationData)
                    notificationBuilder.notificationManager.notify(34, notification)
                }
                5 -> {
                    mediaNotifier.stop()
                    cancelSleepTimer()
                }
            }
            // The background task starts only when this call moves the notifier into the
            // foreground. getAndSet runs only on that transition, so the skip flag is used up by
            // exactly one transition and is left alone on other calls.
            if (!wasForeground && mediaNotifier.isForeground && !skipNextForegroundTask.getAndSet(false)) {
                CoroutineSupport.launch(serviceScope, null, 0, ServiceCoroutineTask(2, null), 3)
            }
        }

        if (!errorMessage.isNullOrEmpty()) {
            // The toast is posted to the main looper so it runs on the main thread whatever thread
            // calls updateView.
            Handler(Looper.getMainLooper()).post(ToastRunnable(this, errorMessage, 0))
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Builds the actions supported by the media session for the given session state.
         */
        @JvmStatic
        fun playbackActions(
            state: Int,
            hasPrevious: Boolean,
            hasNext: Boolean
        ): Long {
            // The action mask is built by OR-ing bits. For example, hasPrevious and hasNext with
            // state 3 give 3088 | 0x20 | 259 = 3379. With no previous and state 0 it stays 3072.
            var actions = if (hasPrevious) 3088L else 3072L

            if (hasNext) actions = actions or 0x20L
            // State 0 returns only the base bits and the skip bits, with none of the
            // state-dependent bits added.
            if (state == 0) return actions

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
