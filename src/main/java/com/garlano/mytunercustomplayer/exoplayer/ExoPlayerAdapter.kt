/*
 * Adapts a Media3 ExoPlayer to the AbstractMediaPlayer interface for streamed audio, turning
 * Player.Listener callbacks into the OnStateListener and OnMetadataListener calls set by the
 * caller. setDataSource stores a URL, and prepareAsync registers the inner listener, builds a
 * media source for the URL's inferred stream type, prepares, seeks and sets playWhenReady. The
 * nested ExoPlayerListener holds a back-reference to the adapter and shares two pieces of its
 * state: the isPreparing flag, which separates preparation from user seeks, and the latest ICY
 * title. setDataSource must come before prepareAsync. reset removes the inner listener until the
 * next prepareAsync, and release cuts the back-reference so later callbacks do nothing.
 */
package com.garlano.mytunercustomplayer.exoplayer

import android.content.Context
import android.net.Uri
import android.util.Log
import com.garlano.mytunercustomplayer.AbstractMediaPlayer
import com.garlano.mytunercustomplayer.AbstractMediaPlayer.OnMetadataListener
import com.garlano.mytunercustomplayer.AbstractMediaPlayer.OnStateListener
import androidx.media3.common.BasePlayer
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer as SimpleExoPlayer
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.AudioAttributes
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.common.Metadata
import androidx.media3.extractor.metadata.icy.IcyInfo
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelectionArray
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.common.util.Util
import androidx.media3.common.VideoSize

/**
 * Tag used only by getIcyMetadataString to log metadata entries that are not ICY.
 */
private const val LOG_TAG = "ExoPlayerAdapter"

/**
 * Picks the source factory from the stream type that Util.inferContentType derives from the URI,
 * for example a path ending in ".m3u8" gives HLS, ".mpd" gives DASH, and a plain stream URL gives
 * TYPE_OTHER and so a progressive source. All four kinds share one HTTP factory with 8000 ms
 * connect and read timeouts, allow redirects that switch between http and https, and use the same
 * load error policy.
 */
internal fun buildMediaSourceFromUri(uri: String): MediaSource {
    val httpDataSourceFactory = DefaultHttpDataSource.Factory()
        .setUserAgent(null)
        .setConnectTimeoutMs(8000)
        .setReadTimeoutMs(8000)
        .setAllowCrossProtocolRedirects(true)
    val contentType = Util.inferContentType(uri)
    val error = getErrorHandlingPolicy()
    return when (contentType) {
        C.TYPE_DASH -> DashMediaSource.Factory(httpDataSourceFactory).setLoadErrorHandlingPolicy(error)
            .createMediaSource(MediaItem.fromUri(Uri.parse(uri)))
        C.TYPE_SS -> SsMediaSource.Factory(httpDataSourceFactory).setLoadErrorHandlingPolicy(error)
            .createMediaSource(MediaItem.fromUri(Uri.parse(uri)))
        C.TYPE_HLS -> HlsMediaSource.Factory(httpDataSourceFactory).setLoadErrorHandlingPolicy(error)
            .createMediaSource(MediaItem.fromUri(Uri.parse(uri)))
        C.TYPE_OTHER -> ProgressiveMediaSource.Factory(httpDataSourceFactory, DefaultExtractorsFactory()).setLoadErrorHandlingPolicy(error)
            .createMediaSource(MediaItem.fromUri(Uri.parse(uri)))
        else -> {
            // Any inferred type outside the four handled ones throws here, and the exception
            // reaches the caller of prepareAsync before the player is touched.
            throw IllegalStateException("Unsupported type: $contentType")
        }
    }
}

/**
 * The constructor argument is the minimum retry count, so a failed load is retried at least once
 * before it becomes a player error.
 */
private fun getErrorHandlingPolicy(): LoadErrorHandlingPolicy {

    return DefaultLoadErrorHandlingPolicy(1)

}

/**
 * Walks every entry and keeps the title of the last IcyInfo seen, so [IcyInfo "A", an ID3 frame,
 * IcyInfo "B"] yields "B". Entries of other formats are only logged. A null title, or no IcyInfo
 * at all, yields "", never null.
 */
internal fun getIcyMetadataString(metadata: Metadata): String {
    var result: String? = null
    for (i in 0 until metadata.length()) {
        val meta = metadata.get(i)
        if (meta is IcyInfo) {
            result = meta.title
        } else {
            Log.w(LOG_TAG, "Unrecognized metadata format => ${meta.javaClass.name}")
        }
    }

    return result ?: ""
}

/**
 * When deselectVideoStreams is true, the video renderers are disabled once at construction, so
 * streams that carry video are only heard.
 */
class ExoPlayerAdapter constructor(
    private val context: Context,
    deselectVideoStreams: Boolean
) : AbstractMediaPlayer {

    /**
     * Assigned once in initializePlayer during construction and never cleared. The casts to
     * SimpleExoPlayer, an alias of ExoPlayer, only unwrap the nullable type.
     */
    private var exoPlayer: ExoPlayer? = null
    private var isDestroyed: Boolean = false
    private var playerListener: ExoPlayerListener? = null
    /**
     * Set by setDataSource and read with a non-null assertion in prepareAsync, so preparing before
     * any URL is set throws a NullPointerException.
     */
    private var dataSource: String? = null
    /**
     * Holds "" rather than null when no title is known. It is cleared on each preparation, on
     * reset, and whenever the player leaves the buffering and ready states.
     */
    private var currentIcyMetadata: String? = null

    // Avoids reporting seek events triggered while the player is being
    // prepared. Set to true in prepareAsync() and seekToDefaultPosition(),
    // cleared when the player becomes ready, idle or ends.
    private var isPreparing: Boolean = false
    /**
     * External callbacks, replaced by the setters and set to null on release.
     */
    private var onState: OnStateListener? = null
    private var onMetadata: OnMetadataListener? = null

    /**
     * The title starts as "" before the player exists. initializePlayer creates the inner listener
     * last, so it is in place before any method uses it.
     */
    init {
        this.currentIcyMetadata = ""
        initializePlayer(deselectVideoStreams)
    }

    override fun getCurrentPosition(): Long {
        return (exoPlayer as SimpleExoPlayer).currentPosition
    }

    /**
     * Follows ExoPlayer, which reports C.TIME_UNSET while the duration is unknown, as it usually
     * is for a live stream.
     */
    override fun getDuration(): Long {
        return (exoPlayer as SimpleExoPlayer).duration
    }

    override fun getIcyMetadata(): String? {
        return currentIcyMetadata
    }

    /**
     * Counts buffering as playing, unlike Player.isPlaying: playWhenReady true while buffering
     * gives true, and playWhenReady false while ready gives false.
     */
    override fun isPlaying(): Boolean {
        if (!(exoPlayer as SimpleExoPlayer).playWhenReady) {
            return false
        }
        return when ((exoPlayer as SimpleExoPlayer).playbackState) {
            Player.STATE_BUFFERING,
            Player.STATE_READY -> true
            else -> false
        }
    }

    /**
     * Only clears playWhenReady, so the player stays prepared and play() resumes without a new
     * preparation.
     */
    override fun pause() {
        (exoPlayer as SimpleExoPlayer).playWhenReady = false
    }

    override fun play() {
        (exoPlayer as SimpleExoPlayer).playWhenReady = true
    }

    /**
     * Order matters here. The title is cleared and the listener added before prepare, so the state
     * changes of this preparation reach onPlaybackStateChanged.
     */
    override fun prepareAsync(playWhenReady: Boolean, startPositionMs: Long) {
        resetMetadata()
        // Adding the listener again on every preparation is needed because reset removes it.
        registerListeners()
        // The player announces its audio session once, when it gets it, mostly before a listener is
        // registered here; so each preparation hands the known session on (the equalizer goes on it).
        (exoPlayer as SimpleExoPlayer).audioSessionId.takeIf { it != C.AUDIO_SESSION_ID_UNSET }?.let { onState?.onAudioSessionId(it) }
        // Set before the seek below, so the resulting seek discontinuity is not reported as
        // onSeekComplete, and so the next ready state fires onPrepared.
        isPreparing = true
        // The second argument false keeps the position so the explicit seek below decides where
        // playback starts.
        val mediaSource = buildMediaSourceFromUri(dataSource!!)
        (exoPlayer as SimpleExoPlayer).setMediaSource(mediaSource, false)
        (exoPlayer as SimpleExoPlayer).prepare()
        // A negative start position selects the stream's default position. For example, -1 calls
        // seekToDefaultPosition, while 30000 seeks to 30 s.
        if (startPositionMs < 0L) {
            (exoPlayer as BasePlayer).seekToDefaultPosition()
        } else {
            (exoPlayer as BasePlayer).seekTo(startPositionMs)
        }
        (exoPlayer as SimpleExoPlayer).playWhenReady = playWhenReady
    }

    /**
     * The back-reference is cut and the external listeners dropped before the player is released,
     * so no callback that arrives during or after the release reaches the caller.
     */
    override fun release() {
        destroyListeners()
        resetExternalListeners()
        (exoPlayer as SimpleExoPlayer).release()
    }

    /**
     * Stops the player and empties its playlist but keeps the player instance. The inner listener
     * is removed at the end, so no state reaches the caller until the next prepareAsync adds it
     * again.
     */
    override fun reset() {
        (exoPlayer as SimpleExoPlayer).stop()
        (exoPlayer as BasePlayer).clearMediaItems()
        (exoPlayer as SimpleExoPlayer).playWhenReady = false
        resetMetadata()
        unregisterListeners()
    }

    /**
     * Once preparation has finished, the seek discontinuity this call causes is reported through
     * onSeekComplete.
     */
    override fun seekTo(msec: Long) {
        (exoPlayer as BasePlayer).seekTo(msec)
    }

    /**
     * Treated like a new preparation: the seek is not reported as a seek, and the next ready state
     * fires onPrepared.
     */
    override fun seekToDefaultPosition() {
        isPreparing = true
        (exoPlayer as BasePlayer).seekToDefaultPosition()
    }

    /**
     * Only the URL is kept; the credentials and user agent play no part in building the source.
     */
    override fun setDataSource(url: String?, user: String?, pass: String?, userAgent: String?) {
        this.dataSource = url
    }

    override fun setOnStateListener(onStateListener: OnStateListener?) {
        this.onState = onStateListener
    }

    override fun setOnMetadataListener(onMetadataListener: OnMetadataListener?) {
        this.onMetadata = onMetadataListener
    }

    /**
     * After removing the listener it cuts the listener's adapter reference, so a callback already
     * on its way finds adapter null and does nothing.
     */
    private fun destroyListeners() {
        (exoPlayer as SimpleExoPlayer).removeListener(playerListener!!)
        playerListener?.onDestroy()
        isDestroyed = true
    }

    /**
     * Works on renderer indices, so a disabled video renderer is never given a track, whatever
     * video the stream holds.
     */
    private fun disableVideoStreams(trackSelector: DefaultTrackSelector) {
        val parameters = trackSelector.parameters
        val builder = parameters.buildUpon()

        // Reads the renderers from exoPlayer, so this must run only after the player has been
        // built.
        for (i in 0 until (exoPlayer as SimpleExoPlayer).rendererCount) {
            if ((exoPlayer as SimpleExoPlayer).getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                // The builder starts from the selector's parameters, so flags already set on the selector's
                // parameters are kept. Only video renderers that are not yet disabled are switched
                // to disabled. Renderers of other types are left as they were.
                val rendererDisabled = parameters.getRendererDisabled(i)
                if (!rendererDisabled) {
                    builder.setRendererDisabled(i, !rendererDisabled)
                }
            }
        }
        // All the flags collected in the builder are applied in one parameters update.
        trackSelector.setParameters(builder)
    }

    /**
     * Uses adaptive track selection and WAKE_MODE_NETWORK, which keeps the CPU and Wi-Fi awake
     * while playing. Playback stays off until prepareAsync or play() turns it on.
     */
    private fun initializePlayer(deselectVideoStreams: Boolean) {
        val selectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, selectionFactory)

        exoPlayer = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()

        if (deselectVideoStreams) {
            disableVideoStreams(trackSelector)
        }
        (exoPlayer as SimpleExoPlayer).playWhenReady = false
        // Created here but only attached to the player in prepareAsync.
        playerListener = ExoPlayerListener(this)
    }

    private fun registerListeners() {
        (exoPlayer as SimpleExoPlayer).addListener(playerListener!!)
    }

    private fun resetExternalListeners() {
        this.onState = null
        this.onMetadata = null
    }

    private fun resetMetadata() {
        currentIcyMetadata = ""
    }

    private fun unregisterListeners() {
        (exoPlayer as SimpleExoPlayer).removeListener(playerListener!!)
        resetMetadata()
    }

    /**
     * Each callback goes through the nullable adapter reference, so after onDestroy every handler
     * below does nothing; onPlayerError still logs. Only the audio session, metadata, playback
     * state, play/pause, error and seek callbacks reach the caller. The rest are empty.
     */
    class ExoPlayerListener(
        private var adapter: ExoPlayerAdapter?
    ) : Player.Listener {
        private val TAG = ExoPlayerListener::class.java.simpleName

        fun onDestroy() {
            adapter = null
        }

        /**
         * Passes on later session changes. prepareAsync covers a session that was assigned before
         * this listener was added.
         */
        override fun onAudioSessionIdChanged(audioSessionId: Int) {
            adapter?.let {
                it.onState?.onAudioSessionId(audioSessionId)
            }
        }

        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
        }

        override fun onVolumeChanged(volume: Float) {
        }

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        }

        // Implement needed listeners
        override fun onMetadata(metadata: Metadata) {
            // The title is stored before the listener is notified, so getIcyMetadata already
            // returns the new value inside onMetadataUpdate. A metadata batch without ICY entries
            // stores "", replacing the previous title.
            adapter?.let {
                val icyMetadata = getIcyMetadataString(metadata)
                it.currentIcyMetadata = icyMetadata
                it.onMetadata?.onMetadataUpdate(icyMetadata)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onPositionDiscontinuity(reason: Int) {
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            adapter?.let {
                // Idle and ended both clear the title; buffering keeps it, so a short stall does
                // not blank the display.
                if (playbackState != Player.STATE_READY && playbackState != Player.STATE_BUFFERING) {
                    it.resetMetadata()
                }
                when (playbackState) {
                    // Only the first ready state after a preparation or a default-position seek
                    // fires onPrepared, because the flag is cleared here. Later ready states after
                    // buffering stay silent.
                    Player.STATE_READY -> {
                        if (it.isPreparing) {
                            it.isPreparing = false
                            it.onState?.onPrepared()
                        }
                    }
                    // Ends the preparation phase and reports completion, for example when a finite
                    // progressive file plays to its end.
                    Player.STATE_ENDED -> {
                        it.isPreparing = false
                        it.onState?.onCompletion()
                    }
                    // Clears the flag when the player stops or fails, so a later seekTo on this
                    // adapter is reported as a seek.
                    Player.STATE_IDLE -> {
                        it.isPreparing = false
                    }
                }
            }
        }

        /**
         * Reads the state at callback time. play() or pause() while ready produce
         * onPlayPauseChanged, but the same calls while buffering produce none, and so does the
         * playWhenReady set by prepareAsync before the player is ready.
         */
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            adapter?.let {
                val currentState = (it.exoPlayer as SimpleExoPlayer).playbackState
                if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST && currentState == Player.STATE_READY) {
                    it.onState?.onPlayPauseChanged()
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // The name is only used for the log line. The caller receives the raw error code with
            // 0 as the extra value. Codes at or above CUSTOM_ERROR_CODE_BASE are logged as custom,
            // and unmatched lower codes as invalid.
            val errorType = when (error.errorCode) {
                PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
                PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "ERROR_CODE_DECODER_INIT_FAILED"
                PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> "ERROR_CODE_DECODER_QUERY_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FAILED -> "ERROR_CODE_DECODING_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> "ERROR_CODE_DRM_CONTENT_ERROR"
                PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> "ERROR_CODE_DRM_DEVICE_REVOKED"
                PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
                PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
                PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
                PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
                PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> "ERROR_CODE_DRM_SYSTEM_ERROR"
                PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> "ERROR_CODE_DRM_UNSPECIFIED"
                PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "ERROR_CODE_IO_FILE_NOT_FOUND"
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> "ERROR_CODE_IO_NO_PERMISSION"
                PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> "ERROR_CODE_IO_UNSPECIFIED"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
                PlaybackException.ERROR_CODE_REMOTE_ERROR -> "ERROR_CODE_REMOTE_ERROR"
                PlaybackException.ERROR_CODE_TIMEOUT -> "ERROR_CODE_TIMEOUT"
                PlaybackException.ERROR_CODE_UNSPECIFIED -> "ERROR_CODE_UNSPECIFIED"
                else -> if (error.errorCode >= PlaybackException.CUSTOM_ERROR_CODE_BASE) {
                    "custom error code"
                } else {
                    "invalid error code"
                }
            }

            // Logged before the adapter check, so errors are still logged after onDestroy.
            Log.e(TAG, "onPlayerError() => $errorType")
            adapter?.let {
                it.onState?.onError(TAG, error.errorCode, 0)
            }
        }

        // Do nothing calls
        override fun onRenderedFirstFrame() {
        }

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        }

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        }

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
        }

        override fun onCues(cues: MutableList<Cue>) {
        }

        @Deprecated("Deprecated in Java")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        }

        @Deprecated("Deprecated in Java")
        fun onSeekProcessed() {
        }

        @Deprecated("Deprecated in Java")
        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun onTracksChanged(tracksInfo: Tracks) {
        }

        @Deprecated("Deprecated in Java")
        fun onTracksChanged(
            trackGroups: TrackGroupArray,
            trackSelections: TrackSelectionArray
        ) {
        }

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
        }

        override fun onEvents(player: Player, events: Player.Events) {
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        }

        override fun onMediaItemTransition(
            mediaItem: MediaItem?,
            @Player.MediaItemTransitionReason reason: Int
        ) {
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        }

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
        }

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            @Player.DiscontinuityReason reason: Int
        ) {
            // Returns early once the adapter reference has been cut by release.
            if (adapter == null) {
                return
            }

            // Only seek discontinuities are handled. For example, prepareAsync(true, 0) sets
            // isPreparing, so its initial seek stays silent, while seekTo(60000) after the ready
            // state fires onSeekComplete.
            when (reason) {
                Player.DISCONTINUITY_REASON_SEEK -> {
                    Log.d(TAG, "onSeekProcessed() isPreparing => ${adapter?.isPreparing}")
                    if (adapter?.isPreparing == false) {
                        adapter?.onState?.onSeekComplete()
                    }
                }
            }
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
        }

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        }
    }
}
