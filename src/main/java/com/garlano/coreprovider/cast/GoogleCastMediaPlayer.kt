/*
 * Looks up the current cast session's RemoteMediaClient anew on every command; without a session,
 * commands do nothing and only setDataSource reports an error. setDataSource registers one status
 * callback on the client it loads to. onRemoteStatusUpdated then turns the receiver's player
 * states into MediaPlayerListener calls, using isPreparing and lastPlayerState so that only
 * transitions are reported. reset or release must be called to unregister that callback and stop
 * the receiver. observeConnectionStatus is independent of playback and turns session manager
 * events into a stream of ConnectionStatus values.
 */
package com.garlano.coreprovider.cast

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import io.reactivex.Observable

private const val CAST_TAG = "GoogleCastMediaPlayer"

/**
 * Plays a stream on the receiver of the current Google Cast session through its RemoteMediaClient,
 * and reports the receiver's status changes to mediaListener. Positions are in milliseconds.
 */
class GoogleCastMediaPlayer(private val context: Context) {

    /**
     * onBufferingUpdate is only ever given 0, onError's extra is only ever 0, and onSeekComplete
     * comes only after a successful seek.
     */
    interface MediaPlayerListener {
        fun onBufferingUpdate(percent: Int)
        fun onCompletion()
        fun onError(what: Int, extra: Int)
        fun onPlayPauseChanged()
        fun onPrepared()
        fun onSeekComplete()
    }

    /**
     * setDataSource needs url; a null title, subtitle or image URL is left out of the metadata.
     */
    class DataSourceInfo(
        val url: String?,
        val title: String?,
        val subtitle: String?,
        val imageUrl: String?
    )

    /**
     * Resuming a session is reported as CONNECTING, and a suspended session as DISCONNECTING.
     */
    enum class ConnectionStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        NOT_CONNECTED
    }

    var mediaListener: MediaPlayerListener? = null

    /**
     * The client the status callback is registered on; null while nothing is loaded.
     */
    private var activeClient: RemoteMediaClient? = null

    // Set by a load; the first PLAYING or PAUSED status after it is reported as onPrepared.
    private var isPreparing: Boolean = false
    /**
     * Lets repeated statuses with the same state pass without firing play/pause or idle callbacks
     * again.
     */
    private var lastPlayerState: Int = MediaStatus.PLAYER_STATE_UNKNOWN

    /**
     * A single instance, so that attachTo and reset unregister the same object they registered.
     */
    private val clientCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            onRemoteStatusUpdated()
        }
    }

    /**
     * getSharedInstance throws when Cast cannot be used; turning that into null makes every caller
     * degrade to a no-op.
     */
    private fun castContext(): CastContext? {
        return try {
            CastContext.getSharedInstance(context)
        } catch (e: Exception) {
            Log.e(CAST_TAG, "Cast context is not available", e)
            null
        }
    }

    /**
     * Resolved on each call, so commands follow the session that exists now, which may not be
     * activeClient.
     */
    private fun currentClient(): RemoteMediaClient? =
        castContext()?.sessionManager?.currentCastSession?.remoteMediaClient

    /**
     * Without a session these report a stopped stream with duration and position 0.
     */
    val isPlaying: Boolean
        get() = currentClient()?.isPlaying ?: false

    val duration: Long
        get() = currentClient()?.streamDuration ?: 0L

    /**
     * An estimate from the last status the receiver sent, not a fresh query.
     */
    val currentPosition: Long
        get() = currentClient()?.approximateStreamPosition ?: 0L

    fun start() {
        currentClient()?.play()
    }

    fun pause() {
        currentClient()?.pause()
    }

    fun seekTo(position: Long) {
        // A failed seek is silent; onSeekComplete fires only when the result reports success.
        val client = currentClient() ?: return
        client.seek(MediaSeekOptions.Builder().setPosition(position).build())
            .setResultCallback { result ->
                if (result.status.isSuccess) mediaListener?.onSeekComplete()
            }
    }

    /**
     * For a live stream the default position is the live edge.
     */
    fun seekToDefaultPosition() {
        val client = currentClient() ?: return
        client.seek(MediaSeekOptions.Builder().setIsSeekToInfinite(true).build())
    }

    /**
     * Loads the stream on the receiver. A negative position starts at the stream's default
     * position. Without a cast session, or when the load fails, onError is called.
     */
    fun setDataSource(info: DataSourceInfo, playWhenReady: Boolean, position: Long) {
        val client = currentClient()
        val url = info.url
        // IDLE_REASON_ERROR is passed as the what code, the same value a receiver-side error
        // gives.
        if (client == null || url == null) {
            Log.w(CAST_TAG, "No cast session or no stream to load")
            mediaListener?.onError(MediaStatus.IDLE_REASON_ERROR, 0)
            return
        }
        // Registered before the load, so the first status that follows it is not missed.
        attachTo(client)

        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK)
        info.title?.let { metadata.putString(MediaMetadata.KEY_TITLE, it) }
        info.subtitle?.let { metadata.putString(MediaMetadata.KEY_SUBTITLE, it) }
        info.imageUrl?.let { metadata.addImage(WebImage(Uri.parse(it))) }

        // The position picks the stream type: -1 loads a live stream at its default position; 0 or
        // more loads a buffered stream starting there, so 30000 starts 30 s in. The content type
        // is always audio/mpeg.
        val mediaInfo = MediaInfo.Builder(url)
            .setStreamType(if (position < 0L) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("audio/mpeg")
            .setMetadata(metadata)
            .build()
        val request = MediaLoadRequestData.Builder()
            .setMediaInfo(mediaInfo)
            .setAutoplay(playWhenReady)
        if (position >= 0L) request.setCurrentTime(position)

        // Set before load so the first PLAYING or PAUSED status becomes onPrepared;
        // lastPlayerState is cleared so the idle check does not compare against the previous
        // stream.
        isPreparing = true
        lastPlayerState = MediaStatus.PLAYER_STATE_UNKNOWN
        // Only failure is handled here; a successful load is reported through the status callback.
        client.load(request.build()).setResultCallback { result ->
            if (!result.status.isSuccess) {
                isPreparing = false
                // Here onError gets the load's status code, whereas receiver errors pass
                // IDLE_REASON_ERROR.
                mediaListener?.onError(result.status.statusCode, 0)
            }
        }
    }

    private fun attachTo(client: RemoteMediaClient) {
        // An identity check, so reloading on the same client never registers the callback twice,
        // while a new session's client replaces the old one.
        if (activeClient !== client) {
            activeClient?.unregisterCallback(clientCallback)
            client.registerCallback(clientCallback)
            activeClient = client
        }
    }

    private fun onRemoteStatusUpdated() {
        // Statuses arriving after reset find activeClient null and are dropped.
        val client = activeClient ?: return
        val state = client.playerState
        val previous = lastPlayerState
        lastPlayerState = state
        when (state) {
            // Example: a load with autoplay goes BUFFERING (onBufferingUpdate), then PLAYING
            // (onPrepared, which clears isPreparing), then PAUSED (onPlayPauseChanged). A PLAYING
            // that follows BUFFERING outside preparation reports nothing, because the previous
            // state was neither PLAYING nor PAUSED.
            MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.PLAYER_STATE_PAUSED -> {
                if (isPreparing) {
                    isPreparing = false
                    mediaListener?.onPrepared()
                } else if (previous != state &&
                    (previous == MediaStatus.PLAYER_STATE_PLAYING || previous == MediaStatus.PLAYER_STATE_PAUSED)) {
                    mediaListener?.onPlayPauseChanged()
                }
            }
            MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.PLAYER_STATE_LOADING -> {
                // The player state carries no percentage, so 0 is passed every time.
                mediaListener?.onBufferingUpdate(0)
            }
            MediaStatus.PLAYER_STATE_IDLE -> {
                // Repeated IDLE statuses are reported only once.
                if (previous == state) return
                // Other idle reasons, such as a cancel or an interruption, report nothing.
                when (client.idleReason) {
                    MediaStatus.IDLE_REASON_FINISHED -> mediaListener?.onCompletion()
                    MediaStatus.IDLE_REASON_ERROR -> {
                        isPreparing = false
                        mediaListener?.onError(MediaStatus.IDLE_REASON_ERROR, 0)
                    }
                }
            }
        }
    }

    /**
     * Stops the receiver's playback and stops listening to it.
     */
    fun reset() {
        // The callback is unregistered before stop, so the IDLE status caused by stop reaches no
        // listener.
        isPreparing = false
        lastPlayerState = MediaStatus.PLAYER_STATE_UNKNOWN
        activeClient?.let {
            it.unregisterCallback(clientCallback)
            it.stop()
        }
        activeClient = null
    }

    fun release() {
        reset()
        // After release, no callbacks are delivered until a listener is set again.
        mediaListener = null
    }

    /**
     * Emits the current state of the cast session at once, then every change of it, until
     * disposed. Without a cast context it emits NOT_CONNECTED only.
     */
    fun observeConnectionStatus(): Observable<ConnectionStatus> {
        // Each subscriber registers its own session listener, and the stream never completes on
        // its own.
        return Observable.create { emitter ->
            val castContext = castContext()
            if (castContext == null) {
                // Emits once and ends the setup without completing, so the subscriber keeps
                // waiting and hears nothing more.
                emitter.onNext(ConnectionStatus.NOT_CONNECTED)
                return@create
            }
            val sessionManager = castContext.sessionManager
            val listener = object : SessionManagerListener<CastSession> {
                override fun onSessionStarting(session: CastSession) {
                    emitter.onNext(ConnectionStatus.CONNECTING)
                }

                override fun onSessionStarted(session: CastSession, sessionId: String) {
                    emitter.onNext(ConnectionStatus.CONNECTED)
                }

                override fun onSessionStartFailed(session: CastSession, error: Int) {
                    emitter.onNext(ConnectionStatus.NOT_CONNECTED)
                }

                override fun onSessionEnding(session: CastSession) {
                    emitter.onNext(ConnectionStatus.DISCONNECTING)
                }

                override fun onSessionEnded(session: CastSession, error: Int) {
                    emitter.onNext(ConnectionStatus.NOT_CONNECTED)
                }

                override fun onSessionResuming(session: CastSession, sessionId: String) {
                    emitter.onNext(ConnectionStatus.CONNECTING)
                }

                override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
                    emitter.onNext(ConnectionStatus.CONNECTED)
                }

                override fun onSessionResumeFailed(session: CastSession, error: Int) {
                    emitter.onNext(ConnectionStatus.NOT_CONNECTED)
                }

                override fun onSessionSuspended(session: CastSession, reason: Int) {
                    emitter.onNext(ConnectionStatus.DISCONNECTING)
                }
            }
            // The listener is added before the current state is read, so a change that happens at
            // that moment is still delivered.
            sessionManager.addSessionManagerListener(listener, CastSession::class.java)
            // Disposing the subscription removes the listener from the session manager.
            emitter.setCancellable {
                sessionManager.removeSessionManagerListener(listener, CastSession::class.java)
            }
            // A session that exists but is not connected yet counts as NOT_CONNECTED.
            val connected = sessionManager.currentCastSession?.isConnected ?: false
            emitter.onNext(if (connected) ConnectionStatus.CONNECTED else ConnectionStatus.NOT_CONNECTED)
        }
    }
}
