package com.garlano.ituner.media.service2

/**
 * Resume playback on the native player after audio focus has been reacquired.
 */
fun resumeNativePlayer(presenter: MediaService2Presenter) {
    // Only reached through checkFocusGained, which runs it on NATIVE_PLAYER_DISPATCHER.
    presenter.nativePlayer.play()
}
