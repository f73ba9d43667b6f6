package com.garlano.ituner.media.service2.state

/**
 * Why playback failed, shown with PlayerState.ERROR; NONE otherwise.
 */
enum class ErrorState {
    NONE,
    GEOLOCATION_INVALID,
    NETWORK_UNREACHABLE,
    PLAYABLE_LOAD_ERROR,
    PLAYABLE_UNAVAIALBLE
}
