package com.garlano.ituner.media.player.equalizer

/**
 * An audio effect attached to the player's audio session.
 */
interface BaseEqualizer {

    fun init(audioSessionId: Int)

    fun changePreset(preset: Short)

    fun release()
}
