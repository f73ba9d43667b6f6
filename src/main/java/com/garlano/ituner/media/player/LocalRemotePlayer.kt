/*
 * Lets callers drive playback without knowing whether audio plays on the device or on a remote
 * target. They describe a stream with ItemInfo, load it with prepareDataSource, control it with
 * the transport calls and receive events through the three listener properties. switchPlayer moves
 * playback between the two locations.
 */
package com.garlano.ituner.media.player

import com.garlano.ituner.media.player.listeners.MetadataListener
import com.garlano.ituner.media.player.listeners.PlayerStateListener
import com.garlano.ituner.media.player.listeners.RemoteConnectionListener

/**
 * This interface offers common methods for interacting with local and remote players
 */
interface LocalRemotePlayer {

    fun play()

    fun pause()

    fun stop()

    fun release()

    fun reset()

    fun seekToDefaultPosition()

    fun seekTo(milliseconds: Long)

    fun isPlaying(): Boolean

    val currentPosition: Long

    val duration: Long

    enum class PlaybackLocation {
        LOCAL, REMOTE
    }

    class ItemInfo(
        val streamToPlay: String,
        val isSeekable: Boolean,
        val title: String,
        val subtitle: String,
        val imageUrl: String?
    )

    fun prepareDataSource(item: ItemInfo)

    fun switchPlayer(location: PlaybackLocation)

    fun isUsingLocalPlayer(): Boolean

    fun changeEqualizerPreset(preset: Short)

    var stateListener: PlayerStateListener?

    var metadataListener: MetadataListener?

    var remoteConnectionListener: RemoteConnectionListener?

}
