package com.garlano.ituner.media.player.listeners

/**
 * Player events relayed by LocalRemotePlayer from whichever player is current.
 */
interface PlayerStateListener {

    fun onBufferingUpdate(percent: Int)

    fun onCompletion()

    fun onError(extra: String?, what: Int, extra1: Int)

    fun onPlayPauseChanged(playing: Boolean)

    fun onPrepared()

    fun onSeekComplete()
}
