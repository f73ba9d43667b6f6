package com.garlano.ituner.media.service2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * If playback was interrupted by the focus loss, spawn a coroutine to resume the
 * native player on the native-player dispatcher, then reset the loss/gain flags.
 */
suspend fun CoroutineScope.checkFocusGained(presenter: MediaService2Presenter) {
    FirebaseCrashlytics.getInstance().log("onFocusGained check wasPlaying=" + presenter.wasPlayingWhenFocusLost)
    if (presenter.wasPlayingWhenFocusLost) {
        // launch returns at once, so the flags below are reset before the player has resumed.
        this@checkFocusGained.launch(NATIVE_PLAYER_DISPATCHER) {
            resumeNativePlayer(presenter)
        }
    }
    // Cleared even when nothing resumed, so a later gain never replays an older loss.
    presenter.wasPlayingWhenFocusLost = false
    presenter.hasFocus = true
}
