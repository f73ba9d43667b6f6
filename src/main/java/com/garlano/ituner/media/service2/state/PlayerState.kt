package com.garlano.ituner.media.service2.state

/**
 * What the player is doing, as shown to the session, notification and views.
 */
enum class PlayerState {
    IDLE,
    ERROR,
    PLAYING,
    PAUSED,
    STOPPED
}
