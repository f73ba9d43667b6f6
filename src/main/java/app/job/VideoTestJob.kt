/*
 * Runs one video playback measurement with an ExoPlayer-based adapter and hands the outcome to the
 * job listener. startTest picks a configured video item by weight, builds the platform-specific
 * URL resolvers and player settings, resolves the stream, and then either fails at once or starts
 * the player's monitors, timeouts and handler thread. The calling thread then blocks on the
 * finished latch until stop releases the player and opens it, and only then records state and
 * calls reportResult. reportResult turns the VideoResult in cb into a VideoReport, or reports only
 * a status message when cb is null.
 */
package app.job

import android.app.Application
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Messenger
import android.os.SystemClock
import androidx.work.J_2
import firebase.sessions.CallbackAdapter
import connectivity.ConnectivityMonitor
import executors.ExecutorPool
import handlers.PlayerHandler
import monitor.NetworkMonitorTask
import netstate.NetworkStateProvider
import network.NetworkConfig
import playback.PlayerCallback
import playback.ProtocolResolver
import reporting.EventReporter
import resolver.FormatResolver
import resolver.RemoteConfig
import threads.ThreadFactoryWrapper
import traffic.TrafficStatsSource
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern

/**
 * Runs a video playback test with ExoPlayer and reports its result.
 */
class VideoTestJob(
        val dependencies: VideoDependencies,
        val statsReporter: com.facebook.c_2,
        val clock: DeviceInfo,
        val eventReporter: EventReporter,
        listener: com.facebook.e_2?,
        val networkConfig: NetworkConfig,
        val playerReporter: EventReporter,
        val systemInfo: DeviceInfo,
        val threadHelper: ThreadHelper,
        val executorPool: ExecutorPool,
        val connectivityMonitor: ConnectivityMonitor,
        val remoteFactory: com.facebook.k_2,
        val remoteConfig: RemoteConfig?,
        val screenInfo: ScreenInfo,
        val protocolResolver: ProtocolResolver,
        val formatResolver: FormatResolver
) : BaseJob(listener) {

    /**
     * Assigned in startTest once the player and resolvers exist; stop reaches the player through
     * it, so a stop before that assignment finds null and skips the player teardown.
     */
    var videoSession: VideoSession? = null
    /**
     * Read only by reportResult; null there selects the status-only report instead of a full
     * VideoReport.
     */
    var cb: VideoResult? = null
    val callback = PlayerCallback(this)
    /**
     * Count of one, so the single countDown in stop is enough to release the await at the end of
     * startTest.
     */
    val finished = CountDownLatch(1)
    /**
     * Overwritten by reportResult with the status message only when no VideoResult is available.
     */
    var status: String = "unknown"
    /**
     * Kept in a field so the callback passed to the background task stays strongly reachable for
     * the job's lifetime.
     */
    private var hostDetectionCallback: HostDetectionCallback? = null
    override val jobType: String = VideoType.VIDEO.name

    /**
     * The order matters. The player is released before the latch opens, so startTest resumes only
     * after teardown and then reports the result.
     */
    override fun stop(i: Long, reason: String) {
        Logger2.d("VideoJob", "[$reason:$i] Stop job")
        (videoSession?.player as ExoPlayerAdapter?)?.run {
            // Sends command 10 with no bundle before the event and release below, so the player
            // gets the command while it is still alive.
            this.sendCommand(10, null)
            this@run.released = java.lang.Boolean.FALSE
            if (this.callback != null) {
                // Logged only when a callback is attached; reportResult clears that callback, so a
                // stop after reporting does not log this.
                Logger2.i("VideoJob", "onIntentionalInterrupt")
            }
            // The interrupt event is emitted before release so it is still recorded against a live
            // player.
            this.sendEvent("INTENTIONAL_INTERRUPT", null)
            this.release()
        }
        // The base stop runs before the latch opens, so anything it changes is already in place
        // when the startTest thread resumes and reports.
        super.stop(i, reason)
        // This must come last. The startTest thread wakes here and then reads state and reports
        // the result.
        finished.countDown()
    }

    override fun startTest(jobId: String, host: String, minWaitMs: Long, deviceReboot: Boolean) {
        // The base call runs first; taskConfig is dereferenced with !! just below and must be
        // non-null by then, or this throws.
        super.startTest(jobId, host, minWaitMs, deviceReboot)

        val config = taskConfig!!.settings.videoConfig
        val baseDeps = dependencies
        // A fresh state monitor per run; the player later attaches a listener to it and registers
        // it with the application context.
        val stateMonitor = baseDeps.stateMonitorFactory.create(baseDeps.monitorConfig)
        val player = ExoPlayerAdapter(
                playerReporter,
                networkConfig,
                baseDeps.raterBinding,
                baseDeps.networkState,
                baseDeps.context as Application,
                baseDeps.threadFactory as ThreadFactoryWrapper,
                baseDeps.callbackAdapter,
                executorPool,
                connectivityMonitor,
                threadHelper,
                systemInfo,
                clock,
                stateMonitor
        )
        val configList = config.items
        // Uniform draw in 1..100 used by the weighted pick below.
        val randomVal = (Random().nextInt(100) + 1)

        // Weighted pick: each item covers its weight's share of 1..100
        var index = -1
        // Running sum of the weights before item i; item i wins when randomVal falls in
        // lowerBound+1..lowerBound+weight. Example: weights 30, 50, 20 and randomVal 45 fail item
        // 0 (1..30), then match item 1 (31..80), so index is 1.
        var lowerBound = 0
        for (i in configList.indices) {
            val item = configList[i]
            val weight = item.weight
            if (randomVal > lowerBound && randomVal <= lowerBound + weight) {
                index = i
                break
            }
            lowerBound += weight
        }
        // The chosen item supplies the platform name, URL, quality, format and resolution
        // probability for the rest of setup.
        val selectedItem = configList[index]

        val originalResolution = config.duration
        val videoTestParams = VideoTestParams(
                selectedItem.weight,
                selectedItem.platformName,
                selectedItem.url,
                selectedItem.quality,
                originalResolution,
                config.globalTimeout,
                config.initialisationTimeout,
                config.bufferingTimeout,
                config.seekingTimeout,
                config.videoInfoTimeout,
                config.useRemoteResolution,
                config.youtubeParserVersion,
                selectedItem.format,
                selectedItem.ignoreResolutionProbability
        )

        // Matched in upper case with Locale.US so the result does not depend on the device
        // language.
        val pType = selectedItem.platformName.uppercase(Locale.US)
        // Substring tests run in the order listed, so a name containing more than one key gets the
        // earliest platform; a name matching none becomes UNKNOWN.
        val platform = when {
            pType.contains(VideoPlatform.YOUTUBE.key()) -> VideoPlatform.YOUTUBE
            pType.contains(VideoPlatform.FACEBOOK.key()) -> VideoPlatform.FACEBOOK
            pType.contains(VideoPlatform.NETFLIX.key()) -> VideoPlatform.NETFLIX
            pType.contains(VideoPlatform.CLOUDFRONT.key()) -> VideoPlatform.CLOUDFRONT
            pType.contains(VideoPlatform.CLOUDFLARE.key()) -> VideoPlatform.CLOUDFLARE
            pType.contains(VideoPlatform.GOOGLECLOUD.key()) -> VideoPlatform.GOOGLECLOUD
            pType.contains(VideoPlatform.AKAMAI.key()) -> VideoPlatform.AKAMAI
            pType.contains(VideoPlatform.TWITCH.key()) -> VideoPlatform.TWITCH
            else -> VideoPlatform.UNKNOWN
        }

        // Determine raw URL format
        val urlFormat: String? = when (platform) {
            // Only YouTube takes its format from the remote config; every platform not listed gets
            // null, which later makes resolution fall back to the raw item URL.
            VideoPlatform.YOUTUBE -> config.urlFormat
            VideoPlatform.FACEBOOK -> "https://www.facebook.com/facebook/videos/%s"
            VideoPlatform.TWITCH -> "%s"
            else -> null
        }

        val resourceGetterFactory = baseDeps.resourceGetterFactory

        val videoResourceGetter: J_2? = when (platform) {
            VideoPlatform.YOUTUBE -> {
                val parserVersion = config.youtubeParserVersion
                Logger2.i("VideoResourceGetterFactory", "getYoutubeParser() called with: youtubeParserVersion = [$parserVersion]")
                // Only parser version 4 gets a script-driven parser built from
                // config.parserScript; every other version gets a plain DeviceInfo instance.
                val parser: DeviceInfo = if (parserVersion != 4) DeviceInfo() else YoutubeScriptParser(config.parserScript)
                // Version 4 uses the regex getter, 5 the getter with parserConfig, and any other
                // number, including unexpected ones, the default YouTube getter.
                when (config.youtubeParserVersion) {
                    4 -> {
                        val matcher = PatternMatcher()
                        // Pattern.compile throws PatternSyntaxException if parserRegex is not a
                        // valid regular expression, which ends startTest before the player starts.
                        matcher.pattern = Pattern.compile(config.parserRegex)
                        YoutubeRegexResourceGetter(
                                resourceGetterFactory.networkState as NetworkStateProvider,
                                resourceGetterFactory.httpClient as HttpClient,
                                selectedItem.quality,
                                selectedItem.format,
                                parser,
                                matcher,
                                config.parserFunction,
                                resourceGetterFactory.tracker as RequestTracker
                        )
                    }
                    5 -> YoutubeV5ResourceGetter(
                            resourceGetterFactory.networkState as NetworkStateProvider,
                            resourceGetterFactory.httpClient as HttpClient,
                            selectedItem.quality,
                            selectedItem.format,
                            parser,
                            config.parserConfig,
                            resourceGetterFactory.tracker as RequestTracker
                    )
                    else -> YoutubeResourceGetter(
                            resourceGetterFactory.networkState as NetworkStateProvider,
                            resourceGetterFactory.httpClient as HttpClient,
                            selectedItem.quality,
                            selectedItem.format,
                            parser,
                            resourceGetterFactory.tracker as RequestTracker
                    )
                }
            }
            VideoPlatform.FACEBOOK -> {
                val facebookGetter = FacebookResourceGetter(
                        resourceGetterFactory.networkState as NetworkStateProvider,
                        resourceGetterFactory.httpClient as HttpClient,
                        resourceGetterFactory.tracker as RequestTracker
                )
                // Only an exact "SD" selects SD; "HD", "sd" and any other quality string all map
                // to HD.
                facebookGetter.quality = when (selectedItem.quality) {
                    "SD" -> FacebookQuality.SD
                    else -> FacebookQuality.HD
                }
                facebookGetter
            }
            else -> null
        }

        val test = VideoTestConfig(platform, selectedItem.quality, selectedItem.url)
        val playerConfig = config.playerConfig

        // The custom resolver exists only when remoteConfig is present and the platform is
        // Facebook, YouTube or Twitch; otherwise null is passed to the remote getter.
        val customResolver: ProxyProvider? = if (remoteConfig != null) {
            when (platform) {
                VideoPlatform.FACEBOOK -> FormatResolver(26, remoteConfig.resolver as FormatResolver, remoteConfig.playerCallback as PlayerCallback)
                VideoPlatform.YOUTUBE -> EmptyProvider(3)
                VideoPlatform.TWITCH -> DeviceInfo()
                else -> null
            }
        } else null

        val remoteResourceGetter: RemoteResourceGetter? = when (platform) {
            VideoPlatform.YOUTUBE, VideoPlatform.FACEBOOK, VideoPlatform.TWITCH -> {
                // The quality test is case-sensitive substring matching: "HD_ADAPTIVE" or
                // "LIVE_720" build a remote getter, while "HD" yields null.
                if (!selectedItem.quality.contains("ADAPTIVE") && !selectedItem.quality.contains("LIVE")) {
                    null
                } else {
                    RemoteResourceGetter(
                            resourceGetterFactory.networkState as NetworkStateProvider,
                            resourceGetterFactory.httpClient as HttpClient,
                            remoteFactory,
                            test,
                            playerConfig,
                            customResolver,
                            screenInfo,
                            resourceGetterFactory.tracker as RequestTracker
                    )
                }
            }
            else -> null
        }

        Logger2.i("TestFactory", "videoConfigItem: $selectedItem")
        Logger2.i("TestFactory", "videoTestConfig: $videoTestParams")
        Logger2.i("TestFactory", "videoPlatform: $platform")
        Logger2.i("TestFactory", "urlFormat: $urlFormat")
        Logger2.i("TestFactory", "videoResourceGetter: ${videoResourceGetter?.javaClass?.simpleName}")
        Logger2.i("TestFactory", "remoteResourceGetter: ${remoteResourceGetter?.let { RemoteResourceGetter::class.java.simpleName }}")

        // The same config.duration value is also handed to VideoSession below, so the player and
        // the session agree on it.
        player.duration = originalResolution
        player.testParams = videoTestParams
        // Order is min buffer, max buffer, buffer for playback, buffer after rebuffer; the array
        // is sent as-is under "buffer_array" in the start bundle.
        player.bufferArray = intArrayOf(config.minBufferMs, config.maxBufferMs, config.bufferForPlaybackMs, config.bufferForPlaybackAfterRebufferMs)

        var adaptiveConfig = config.adaptiveConfig
        // Kept only for the log line in the else branch; the override branch builds a new config
        // instead.
        val disableResPrefix = adaptiveConfig.ignoreDeviceScreenResolution

        val toRandom: Int = selectedItem.ignoreResolutionProbability
        // Values outside 0..100 keep the configured flag. Inside the range, 0 never ignores the
        // screen resolution, 100 always does, and 30 ignores it when the draw is 1..30, about 30%
        // of runs.
        if (toRandom in 0..100) {
            val ignoreDeviceScreenResolution = (Random().nextInt(100) + 1) <= toRandom
            Logger2.i("TestFactory", "Override ignoreDeviceScreenResolution with $ignoreDeviceScreenResolution")
            // AdaptiveConfig is rebuilt with every field copied except
            // ignoreDeviceScreenResolution, so any field added to the class must also be passed
            // here.
            adaptiveConfig = AdaptiveConfig(
                    adaptiveConfig.minDurationForQualityIncreaseMs,
                    adaptiveConfig.maxDurationForQualityDecreaseMs,
                    adaptiveConfig.minDurationToRetainAfterDiscardMs,
                    adaptiveConfig.bandwidthFraction,
                    adaptiveConfig.initialBitrateEstimate,
                    adaptiveConfig.slidingWindowMaxWeight,
                    adaptiveConfig.bandwidthMeterMode,
                    adaptiveConfig.bitrateUnknown,
                    adaptiveConfig.bitrateWifi,
                    adaptiveConfig.bitrateEthernet,
                    adaptiveConfig.bitrate2g,
                    adaptiveConfig.bitrate3g,
                    adaptiveConfig.bitrate4g,
                    adaptiveConfig.bitrate5gNsa,
                    adaptiveConfig.bitrate5gSa,
                    adaptiveConfig.bitrateOther,
                    adaptiveConfig.bitrateCellularUnknown,
                    adaptiveConfig.maxInitialBitrate,
                    ignoreDeviceScreenResolution,
                    adaptiveConfig.bufferedFractionToLiveEdge,
                    adaptiveConfig.playbackSpeedThreshold
            )
        } else {
            Logger2.i("TestFactory", "IgnoreDeviceScreenResolution is $disableResPrefix")
        }
        player.adaptiveConfig = adaptiveConfig
        player.platform = platform
        player.playerApi = "EXO-PLAYER-API"

        // The session bundles the player with the resolvers and URL data so stop can reach the
        // player later.
        videoSession = VideoSession(player, platform, selectedItem.url, urlFormat, videoResourceGetter, originalResolution, remoteResourceGetter)

        Logger2.i("VideoJob", "initialisePlayerReadyListener $player")
        (videoSession?.player as? ExoPlayerAdapter)?.eventListener = this@VideoTestJob

        // A null format becomes an empty string, which fails the isBlank checks and forces the
        // raw-URL branch.
        val content = urlFormat ?: ""
        val naturalUrl: VideoResource = when {
            // Remote resolution needs all three: a remote getter, a non-blank format and
            // PlayerBase agreeing for this platform and parser version. Otherwise the local getter
            // is tried, and a null from it becomes an EmptyResource rather than the raw URL.
            remoteResourceGetter != null && !content.isBlank() && PlayerBase.isResolvedRemotely(platform, config.youtubeParserVersion) -> {
                remoteResourceGetter.resolve(selectedItem.url, content)
            }
            videoResourceGetter != null && !content.isBlank() -> {
                videoResourceGetter.b(selectedItem.url, content) ?: EmptyResource()
            }
            else -> VideoResource(selectedItem.url)
        }

        player.callback = callback
        player.isStopped.set(false)
        // Stream type: 1 = DASH, 2 = PROGRESSIVE, 3 = HLS, 0 = none
        val streamType = player.streamTypeOf(naturalUrl)
        // Only DASH and HLS are checked, by class name, for the ExoPlayer module; progressive and
        // unknown types are treated as available.
        val libraryMissing = when (streamType) {
            1 -> !DeviceInfo.isClassAvailable("com.google.android.exoplayer2.source.dash.DashMediaSource")
            3 -> !DeviceInfo.isClassAvailable("com.google.android.exoplayer2.source.hls.HlsMediaSource")
            else -> false
        }
        // The checks run in order: missing library, empty URL, no network. Each failure releases
        // the player and skips setup, and startTest still waits at finished.await afterwards.
        if (libraryMissing) {
            val typeName = when (streamType) {
                1 -> "DASH"
                2 -> "PROGRESSIVE"
                3 -> "HLS"
                else -> throw NullPointerException()
            }
            player.fail("${typeName}_LIBRARY_UNAVAILABLE")
            player.release()
        } else if (!naturalUrl.hasUrl()) {
            // Splits the empty-URL failure by whether the URL was meant to come from remote
            // resolution, so the report shows which path produced nothing.
            if (PlayerBase.isResolvedRemotely(player.platform, player.testParams.parserVersion)) {
                player.fail("EMPTY_URL_RESOLVED_REMOTELY")
                player.release()
            } else {
                player.fail("EMPTY_URL")
                player.release()
            }
        } else if (!player.networkState.isConnected()) {
            player.fail("NO_CONNECTION")
            player.release()
        } else {
            val url = naturalUrl.url
            Logger2.i(
                    "VideoTest",
                    "setUpTest() called with: resource = [$url] From thread: ${Thread.currentThread().id} isMainThread [${Looper.myLooper() == Looper.getMainLooper()}]"
            )
            player.resourceUrl = url
            // uptimeMillis counts from boot and ignores wall-clock changes, so intervals measured
            // from this stamp stay consistent.
            player.setupTime = SystemClock.uptimeMillis()
            Logger2.i("VideoTest", "VideoTest started called with: url = [$url]")
            if (player.callback != null) {
                Logger2.i("VideoJob", "onPlayerPreparing")
            }
            val progressThread = player.progressThread
            // A new progress thread is created only when none exists or the old one was
            // interrupted; a live one is reused.
            if (progressThread == null || progressThread.isInterrupted) {
                val thread = player.threadFactory.newThread(player.progressUpdater)
                player.progressThread = thread
                // 10 is the maximum Java thread priority.
                thread.priority = 10
                thread.name = "PROGRESS-UPDATER-THREAD"
                thread.start()
            }

            Logger2.i("VideoTest", "detectIpAndHost() called with: resource = [$url]")
            // Built with the player before the task starts, and stored in the field below before
            // it is handed over weakly.
            val hostCallback = HostDetectionCallback(player, 1)
            hostDetectionCallback = hostCallback
            val detectTask = com.tappx.images.S0_2()
            detectTask.b = WeakReference(hostCallback)
            // The task holds the callback only weakly, so the job keeps it reachable while
            // detection runs.
            detectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)

            player.sendEvent("START_INITIALISATION", null)
            player.initialisationStart = SystemClock.uptimeMillis()
            // The watchdog and timeouts start after the initialisation stamp, so their limits
            // count from that point.
            player.startWatchdog()
            val globalTimeout = player.testParams.globalTimeout
            // The global timeout is scheduled only when positive; the initialisation, buffering,
            // seeking and video-info timeouts below are scheduled whatever their values.
            if (globalTimeout > 0L) {
                player.globalTimeout = globalTimeout
                Handler(player.timeoutThread.looper).post(PlayerTask(player, 3))
                player.scheduleTimeout("GLOBAL_TIMEOUT", globalTimeout.toInt())
            }
            player.initialisationTimeout = player.testParams.initialisationTimeout
            player.scheduleTimeout("INITIALISATION_TIMEOUT", player.initialisationTimeout.toInt())
            player.bufferingTimeout = player.testParams.bufferingTimeout
            player.scheduleTimeout("BUFFERING_TIMEOUT", player.bufferingTimeout.toInt())
            player.scheduleTimeout("SEEKING_TIMEOUT", player.testParams.seekingTimeout.toInt())
            player.videoInfoTimeout = player.testParams.videoInfoTimeout
            player.scheduleTimeout("VIDEO_INFO_REQUEST_TIMEOUT", player.videoInfoTimeout.toInt())
            // Posted to the timeout thread's looper after all timeouts are scheduled.
            Handler(player.timeoutThread.looper).post(PlayerTask(player, 0))

            // The network and device-state listeners share player.listeners with the player.
            val networkListener = NetworkChangeListener(player, player.listeners, 5)
            val networkMonitor = NetworkMonitorTask(player.networkState, networkListener, player.threadFactory as ThreadFactoryWrapper)
            player.networkMonitor = networkMonitor
            // Started before the player thread exists, so connectivity changes during
            // initialisation are already observed.
            networkMonitor.start()

            val stateListener = DeviceStateListener(player, player.listeners, 5)
            val deviceStateMonitor = player.stateMonitor
            deviceStateMonitor.listener = stateListener
            // Registered with the player's context; the listener is set first so no callback
            // arrives without one.
            deviceStateMonitor.register(player.context)

            val statsSource = TrafficStatsSource(14)
            val statsCallback = CallbackAdapter(player, 13)
            val threadFactory = player.threadFactory
            val trafficMonitor = TrafficStatsMonitor()
            trafficMonitor.source = statsSource
            trafficMonitor.callback = statsCallback
            player.trafficMonitor = trafficMonitor
            // A new traffic thread is started only when none exists or the old one was
            // interrupted, as with the progress thread above.
            val trafficThread = trafficMonitor.thread as Thread?
            if (trafficThread == null || trafficThread.isInterrupted) {
                val thread = threadFactory.newThread(com.tappx.images.SwitchRunnable(trafficMonitor, 20))
                trafficMonitor.thread = thread
                thread.name = "TRAFFIC-STATS-THREAD"
                (trafficMonitor.thread as Thread).start()
            }

            // isStopped was reset to false before setup, so a true value here means a stop arrived
            // during setup, and the player thread and start command are skipped.
            if (!player.isStopped.get()) {
                // The player context, thread, handler and messenger are all assigned while holding
                // playerLock.
                synchronized(player.playerLock) {
                    val application = player.context as Application
                    player.playerContext = PlayerContext(
                            application,
                            Looper.getMainLooper(),
                            player.eventReporter,
                            player.deviceInfo,
                            player.systemInfo
                    )
                    val hooks = player.exceptionHooks
                    val playerThread = HandlerThread("PLAYER-THREAD")
                    // The handler is set before start so exceptions thrown on the player thread go
                    // to the player's hooks.
                    playerThread.uncaughtExceptionHandler = hooks.exceptionHandler as PlayerExceptionHandler
                    playerThread.start()
                    val handler = PlayerHandler(player, playerThread.looper, 13)
                    player.playerHandler = handler
                    player.messenger = Messenger(handler)
                }
                val bufferArray = player.bufferArray
                val playerAdaptiveConfig = player.adaptiveConfig
                val bundle = Bundle()
                bundle.putIntArray("buffer_array", bufferArray)
                // The adaptive settings go in only for qualities containing "ADAPTIVE", and the
                // network-type observer only when the meter mode is also 3; other runs send just
                // the buffers and the resource.
                if (player.testParams.quality.contains("ADAPTIVE")) {
                    bundle.putSerializable("adaptive_configuration", playerAdaptiveConfig)
                    if (player.adaptiveConfig.bandwidthMeterMode == 3) {
                        val observer = NetworkTypeObserver.create(player.context as Application, player.networkConfig)
                        observer.eventReporter = player.eventReporter
                        bundle.putSerializable("network_type_observer", observer)
                    }
                }
                bundle.putSerializable("video_resource", naturalUrl)
                // Command 0 carries the bundle to the player; playback is driven from there until
                // stop opens the latch.
                player.sendCommand(0, bundle)
            }
        }

        // Blocks until stop counts the latch down; every branch above, including early failures,
        // ends here.
        finished.await()
        this.minWaitMs = minWaitMs
        this.jobId = jobId
        // Set after the wait; reportResult may then move it to 5 when there is no result.
        state = 4
        reportResult()
    }

    fun reportResult() {
        // The callback is detached before the result is read, so the player no longer calls into
        // this job while the report is built.
        videoSession?.run { this.player?.callback = null }
        val videoResult = cb
        val type = jobType
        // With no VideoResult only the status message goes to the listener through onStatus, and
        // no host, IP or VideoReport is recorded.
        if (videoResult == null) {
            Logger2.d("VideoJob", "Video result on finish is null")
            val time = minWaitMs
            val status = statusMessage()
            listener?.onStatus(type, status)
            minWaitMs = time
            this.status = status
            state = 5
        } else {
            val time = elapsedTime()
            val minWait = minWaitMs
            val status = statusMessage()
            val name = taskName
            val currentTimeMillis = System.currentTimeMillis()

            // Average and peak bitrate are multiplied by 1000.0, so a reported value of 2.5
            // becomes 2500.0; the library fields come from resolvers and class checks, not from
            // the run.
            val r = VideoReport(
                time, minWait, status, type, name, currentTimeMillis,
                videoResult.initialisationTime, videoResult.firstFrameTime, videoResult.bufferingTime, videoResult.playingTime, videoResult.seekingTime,
                videoResult.totalDuration, videoResult.resolution, videoResult.videoCodec, videoResult.bitrates,
                videoResult.resolutions, videoResult.events, videoResult.dataUsage, videoResult.interrupted,
                videoResult.exitReason, videoResult.completed, videoResult.host, videoResult.ip,
                videoResult.bytesReceived, videoResult.bytesSent, videoResult.errorMessage, videoResult.droppedFrames,
                videoResult.stallCount, videoResult.qualityChanges, videoResult.videoWidth, videoResult.videoHeight,
                videoResult.averageBitrate * 1000.0, videoResult.frameRate, 1000.0 * videoResult.peakBitrate,
                videoResult.seekCount, videoResult.bufferingCount, videoResult.switchCount, videoResult.audioCodec,
                videoResult.networkType, videoResult.networkChangeTime, videoResult.playerState,
                formatResolver.resolve(FormatType.EXOPLAYER),
                ProtocolResolver.isSupported(FormatType.EXOPLAYER_DASH),
                DeviceInfo.dashLibraryVersion(),
                ProtocolResolver.isSupported(FormatType.EXOPLAYER_HLS),
                DeviceInfo.hlsLibraryVersion(),
                videoResult.adaptive
            )
            // Host and IP are recorded under minWaitMs before the listener gets the report; with a
            // null listener only these records are made.
            eventReporter.recordHost(minWaitMs, videoResult.host)
            eventReporter.recordIp(minWaitMs, videoResult.ip)
            listener?.onResult(type, r)
        }
    }
}
