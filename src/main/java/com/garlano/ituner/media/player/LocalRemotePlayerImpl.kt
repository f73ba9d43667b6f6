/*
 * Routes every transport call to whichever of a local player or an optional remote player is
 * current, and rewires playback when the remote connection changes. Both players report to one
 * inner listener, which forwards events to the public listeners and initializes the equalizer when
 * a player reports an audio session id. The last item given to prepareDataSource is kept so that
 * switchPlayer can reload it on the newly chosen player. While a connection is changing, the
 * playing flag and position are captured, used to resume on the new player, and then cleared.
 */
package com.garlano.ituner.media.player

import android.content.Context
import android.util.Log
import com.garlano.ituner.cast.RemoteMediaPlayer
import com.garlano.ituner.media.player.cast.GoogleCastPlayerAdapter
import com.garlano.ituner.media.player.equalizer.AndroidEqualizer
import com.garlano.ituner.media.player.equalizer.BaseEqualizer
import com.garlano.ituner.media.player.listeners.MetadataListener
import com.garlano.ituner.media.player.listeners.PlayerStateListener
import com.garlano.ituner.media.player.listeners.RemoteConnectionListener
import com.garlano.mytunercustomplayer.AbstractMediaPlayer
import com.garlano.mytunercustomplayer.exoplayer.ExoPlayerAdapter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

class LocalRemotePlayerImpl(
    val context: Context,
    val equalizer: BaseEqualizer?,
    val localPlayer: AbstractMediaPlayer,
    val remotePlayer: RemoteMediaPlayer?
) : LocalRemotePlayer {

    private val internalListener: InternalPlayerListener =
        InternalPlayerListener()

    /**
     * Set by the init block through updatePlaybackLocation; the transport calls force-unwrap it,
     * so it must never be cleared.
     */
    private var currentPlayer: AbstractMediaPlayer? = null
    /**
     * Null until prepareDataSource runs, in which case a switch only resets the old player and
     * loads nothing on the new one.
     */
    private var currentItem: LocalRemotePlayer.ItemInfo? = null

    override var stateListener: PlayerStateListener? = null

    /**
     * Setting a listener immediately pushes the local player's current ICY metadata to it, so a
     * new subscriber does not wait for the next update.
     */
    override var metadataListener: MetadataListener? = null
        set(value) {
            field = value
            sendMetadataOnSubscription()
        }

    override var remoteConnectionListener: RemoteConnectionListener? = null

    private var playbackLocation: LocalRemotePlayer.PlaybackLocation = LocalRemotePlayer.PlaybackLocation.LOCAL

    /**
     * Captured when a connection starts to change and read by switchPlayer for autoplay and start
     * position; reset to false and POSITION_UNDEFINED after each switch.
     */
    internal var wasPlayingDuringConnectionChange: Boolean = false
    internal var currentPositionDuringConnectionChange: Long = POSITION_UNDEFINED

    private val rxDisposable = CompositeDisposable()

    init {
        // Starts on the local player so that currentPlayer is non-null before any call.
        updatePlaybackLocation(LocalRemotePlayer.PlaybackLocation.LOCAL)

        localPlayer.setOnStateListener(internalListener)
        localPlayer.setOnMetadataListener(internalListener)

        remotePlayer?.let { remotePlayer ->
            remotePlayer.setOnStateListener(internalListener)
            remotePlayer.setOnMetadataListener(null) // remote player metadata's not supported
        }

        observeRemotePlayerConnection()
    }

    // Remote Player's Connection Changes
    private fun observeRemotePlayerConnection() {
        // Without a remote player there is no connection to watch.
        remotePlayer ?: return

        val connectionStatusConsumer = Consumer { statusValue: RemoteMediaPlayer.ConnectionStatus? ->
            when (statusValue) {
                null -> {
                    // Do nothing
                }
                // Snapshot taken from the still-current player before the coming switch resets it.
                RemoteMediaPlayer.ConnectionStatus.CONNECTING,
                RemoteMediaPlayer.ConnectionStatus.DISCONNECTING -> {
                    wasPlayingDuringConnectionChange = isPlaying()
                    currentPositionDuringConnectionChange = currentPosition
                }
                RemoteMediaPlayer.ConnectionStatus.CONNECTED -> {
                    switchPlayer(LocalRemotePlayer.PlaybackLocation.REMOTE)
                    // The listener receives the snapshot before it is cleared, so it learns
                    // whether playback was running when the change began.
                    remoteConnectionListener?.onConnectionChanged(true, wasPlayingDuringConnectionChange)

                    wasPlayingDuringConnectionChange = false
                    currentPositionDuringConnectionChange = POSITION_UNDEFINED
                }
                RemoteMediaPlayer.ConnectionStatus.NOT_CONNECTED -> {
                    switchPlayer(LocalRemotePlayer.PlaybackLocation.LOCAL)
                    remoteConnectionListener?.onConnectionChanged(false, wasPlayingDuringConnectionChange)

                    wasPlayingDuringConnectionChange = false
                    currentPositionDuringConnectionChange = POSITION_UNDEFINED
                }
            }
        }

        // A failure in the status stream is handled like a disconnect, falling back to the local
        // player.
        val onErrorConsumer = Consumer { e: Throwable? ->
            Log.e(TAG,"Error while observing remote player connection", e)
            switchPlayer(LocalRemotePlayer.PlaybackLocation.LOCAL)
            remoteConnectionListener?.onConnectionChanged(false, wasPlayingDuringConnectionChange)

            wasPlayingDuringConnectionChange = false
            currentPositionDuringConnectionChange = POSITION_UNDEFINED
        }

        // The subscription is kept in rxDisposable so that release can clear it.
        remotePlayer.observeConnectionStatus()
            .subscribe(connectionStatusConsumer, onErrorConsumer, Functions.EMPTY_ACTION)
            .let(rxDisposable::add)
    }

    private fun sendMetadataOnSubscription() {
        // Only the local player's ICY metadata is sent; the remote player has no metadata
        // listener.
        if (!isUsingLocalPlayer()) {
            Log.d(TAG,"Not using local player, abort subscription")
            return
        }
        val metadata = localPlayer.getIcyMetadata()
        metadataListener?.onMetadataUpdate(metadata)
    }

    private fun updatePlaybackLocation(location: LocalRemotePlayer.PlaybackLocation) {
        playbackLocation = location
        currentPlayer = when (location) {
            LocalRemotePlayer.PlaybackLocation.LOCAL -> localPlayer
            // Precondition: REMOTE may be chosen only when remotePlayer is non-null.
            LocalRemotePlayer.PlaybackLocation.REMOTE -> remotePlayer!!
        }
    }

    override fun play() {
        currentPlayer!!.play()
    }

    override fun pause() {
        currentPlayer!!.pause()
    }

    override fun stop() {
        // Stop is carried out as a reset of the current player, the same as reset.
        currentPlayer!!.reset()
    }

    override fun release() {
        // Releases both players and the equalizer regardless of which one is current, then clears
        // the connection subscription.
        localPlayer.release()
        remotePlayer?.release()
        equalizer?.release()
        rxDisposable.clear()
    }

    override fun reset() {
        currentPlayer!!.reset()
    }

    override val currentPosition: Long
        get() = currentPlayer!!.getCurrentPosition()

    override fun seekToDefaultPosition() {
        currentPlayer!!.seekToDefaultPosition()
    }

    override fun seekTo(milliseconds: Long) {
        currentPlayer!!.seekTo(milliseconds)
    }

    override val duration: Long
        get() = currentPlayer!!.getDuration()

    override fun isPlaying(): Boolean = currentPlayer!!.isPlaying

    override fun changeEqualizerPreset(preset: Short) {
        equalizer?.changePreset(preset)
    }

    override fun prepareDataSource(item: LocalRemotePlayer.ItemInfo) {
        currentItem = item

        // The equalizer is released before loading; onAudioSessionId initializes it again once a
        // player reports a session id.
        equalizer?.release()
        currentPlayer!!.reset()
        currentPlayer!!.setDataSource(
            item.streamToPlay,
            item.title,
            item.subtitle,
            item.imageUrl
        )
        // A fresh item always autoplays from the default position, unlike switchPlayer, which uses
        // the captured snapshot.
        currentPlayer!!.prepareAsync(
            true,
            POSITION_UNDEFINED
        )
    }

    override fun switchPlayer(location: LocalRemotePlayer.PlaybackLocation) {
        FirebaseCrashlytics.getInstance().log("Changing LocalRemotePlayer  from=$playbackLocation  to=$location")
        // The old player is reset before currentPlayer changes, so the stream stops where it was
        // playing.
        currentPlayer!!.reset()
        updatePlaybackLocation(location)

        val item = this.currentItem
        if (item != null) {
            currentPlayer!!.setDataSource(
                item.streamToPlay,
                item.title,
                item.subtitle,
                item.imageUrl
            )

            // Example: a cast connects at 42000 ms while playing; CONNECTING captured true and
            // 42000, so the remote player autoplays the item from 42000.
            currentPlayer!!.prepareAsync(
                wasPlayingDuringConnectionChange,
                currentPositionDuringConnectionChange
            )
        }
    }

    override fun isUsingLocalPlayer(): Boolean =
        playbackLocation == LocalRemotePlayer.PlaybackLocation.LOCAL

    /**
     * Shared by both players as their state listener and by the local player for metadata,
     * forwarding each callback to the public listeners, which may be null.
     */
    inner class InternalPlayerListener : AbstractMediaPlayer.OnStateListener, AbstractMediaPlayer.OnMetadataListener {

        override fun onAudioSessionId(audioSessionId: Int) {
            equalizer?.init(audioSessionId)
        }

        override fun onBufferingUpdate(percent: Int) {
            stateListener?.onBufferingUpdate(percent)

        }

        override fun onCompletion() {
            stateListener?.onCompletion()

        }

        override fun onError(what: String?, extra: Int, buffPos: Int) {
            stateListener?.onError(what, extra, buffPos)

        }

        override fun onMetadataUpdate(metadata: String?) {
            metadataListener?.onMetadataUpdate(metadata)

        }

        override fun onPlayPauseChanged() {
            // Reports the play state read from the current player rather than a value carried by
            // the event.
            stateListener?.onPlayPauseChanged(this@LocalRemotePlayerImpl.isPlaying())

        }

        override fun onPrepared() {
            stateListener?.onPrepared()

        }

        override fun onSeekComplete() {
            stateListener?.onSeekComplete()

        }

    }

    companion object {
        /**
         * Default wiring: the platform equalizer, an ExoPlayer-based local player and a Google
         * Cast remote player.
         */
        fun create(context: Context): LocalRemotePlayerImpl {
            return LocalRemotePlayerImpl(
                context,
                AndroidEqualizer(),
                ExoPlayerAdapter(context, true),
                GoogleCastPlayerAdapter(context)
            )
        }
    }

}
