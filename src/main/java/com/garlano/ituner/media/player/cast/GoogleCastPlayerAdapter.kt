/*
 * Adapts a Google Cast media player to the app's RemoteMediaPlayer interface, so callers can drive
 * remote playback like a local player. setDataSource only stores the URL and display metadata.
 * prepareAsync then packs those values into a DataSourceInfo, attaches the inner listener and
 * hands everything to the cast player. Playback callbacks come back through PlayerListener to
 * whichever state listener is set at that moment. Connection status is re-emitted as the app's own
 * enum.
 */
package com.garlano.ituner.media.player.cast

import android.content.Context
import com.garlano.coreprovider.cast.GoogleCastMediaPlayer
import com.garlano.ituner.cast.RemoteMediaPlayer
import com.garlano.mytunercustomplayer.AbstractMediaPlayer
import io.reactivex.Observable

class GoogleCastPlayerAdapter(
    val context: Context
) : RemoteMediaPlayer {
    /**
     * Filled by setDataSource and read only in prepareAsync; each stays null until setDataSource
     * has been called.
     */
    private var dataSource: String? = null
    private var metadataTitle: String? = null
    private var metadataSubtitle: String? = null
    private var metadataImageUrl: String? = null

    override fun getIcyMetadata(): String? = ""
    override fun setOnMetadataListener(listener: AbstractMediaPlayer.OnMetadataListener?) = Unit

    /**
     * Set by setOnStateListener; while it is null, every forwarded callback is dropped through the
     * safe calls.
     */
    private var onState: AbstractMediaPlayer.OnStateListener? = null
    private val castMediaPlayer = GoogleCastMediaPlayer(context)

    /**
     * Reads onState on each event rather than capturing it, so swapping the state listener takes
     * effect without preparing again.
     */
    inner class PlayerListener : GoogleCastMediaPlayer.MediaPlayerListener {
        override fun onBufferingUpdate(percent: Int) {
            onState?.onBufferingUpdate(percent)
        }

        override fun onCompletion() {
            onState?.onCompletion()
        }

        override fun onError(what: Int, extra: Int) {
            // TAG is passed as the error source so receivers can tell that the error came from the
            // cast player.
            onState?.onError(TAG, what, extra)
        }

        override fun onPlayPauseChanged() {
            onState?.onPlayPauseChanged()
        }

        override fun onPrepared() {
            onState?.onPrepared()
        }

        override fun onSeekComplete() {
            onState?.onSeekComplete()
        }
    }

    /**
     * One instance is created once and reattached on every prepareAsync call.
     */
    private val castMediaPlayerListener = PlayerListener()

    override fun isPlaying(): Boolean {
        return castMediaPlayer.isPlaying
    }

    override fun getDuration(): Long {
        return castMediaPlayer.duration
    }

    override fun getCurrentPosition(): Long {
        return castMediaPlayer.currentPosition
    }

    override fun play() {
        castMediaPlayer.start()
    }

    override fun pause() {
        castMediaPlayer.pause()
    }

    override fun seekTo(position: Long) {
        castMediaPlayer.seekTo(position)
    }

    override fun seekToDefaultPosition() {
        castMediaPlayer.seekToDefaultPosition()
    }

    override fun setDataSource(url: String, title: String, subtitle: String, imageUrl: String) {
        this.dataSource = url
        this.metadataTitle = title
        this.metadataSubtitle = subtitle
        this.metadataImageUrl = imageUrl
    }

    /**
     * Uses whatever setDataSource stored, so calling this first passes nulls. The listener is
     * attached before the data source so callbacks raised during preparation are not missed.
     */
    override fun prepareAsync(playWhenReady: Boolean, position: Long) {
        val dataSourceInfo = GoogleCastMediaPlayer.DataSourceInfo(
            dataSource,
            metadataTitle,
            metadataSubtitle,
            metadataImageUrl
        )

        castMediaPlayer.mediaListener = castMediaPlayerListener
        castMediaPlayer.setDataSource(
            dataSourceInfo,
            playWhenReady,
            position
        )
    }

    /**
     * Each status the cast player emits is converted one-to-one. Errors and completion pass
     * through unchanged.
     */
    override fun observeConnectionStatus(): Observable<RemoteMediaPlayer.ConnectionStatus> {
        return castMediaPlayer.observeConnectionStatus()
            .map { it.toRemoteConnectionStatus() }
    }

    override fun reset() {
        castMediaPlayer.reset()
    }

    override fun release() {
        castMediaPlayer.release()
    }

    override fun setOnStateListener(listener: AbstractMediaPlayer.OnStateListener?) {
        onState = listener
    }

}


/**
 * The when has no else branch, so a new cast status value stops this from compiling until it is
 * mapped.
 */
private fun GoogleCastMediaPlayer.ConnectionStatus.toRemoteConnectionStatus(): RemoteMediaPlayer.ConnectionStatus {
    return when (this) {
        GoogleCastMediaPlayer.ConnectionStatus.CONNECTING -> RemoteMediaPlayer.ConnectionStatus.CONNECTING
        GoogleCastMediaPlayer.ConnectionStatus.DISCONNECTING -> RemoteMediaPlayer.ConnectionStatus.DISCONNECTING
        GoogleCastMediaPlayer.ConnectionStatus.CONNECTED -> RemoteMediaPlayer.ConnectionStatus.CONNECTED
        GoogleCastMediaPlayer.ConnectionStatus.NOT_CONNECTED -> RemoteMediaPlayer.ConnectionStatus.NOT_CONNECTED
    }
}
