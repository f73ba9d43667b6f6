package com.garlano.ituner.media.service2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope

/**
 * Pause the native player if it's currently playing, first marking a flag
 * so we can resume when focus returns. Focus is marked lost either way.
 */
suspend fun CoroutineScope.checkFocusLost(presenter: MediaService2Presenter) {
    FirebaseCrashlytics.getInstance().log("onFocusLost check isPlaying=" + presenter.nativePlayer.isPlaying())
    if (presenter.nativePlayer.isPlaying()) {
        // The flag is set before the player pauses.
        markWasPlayingWhenFocusLost(presenter)
        // pause() is called only if the player was playing.
        presenter.nativePlayer.pause()
    }
    presenter.hasFocus = false
}
