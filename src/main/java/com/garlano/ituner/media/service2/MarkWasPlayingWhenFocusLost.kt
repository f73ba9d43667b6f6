package com.garlano.ituner.media.service2

/** Side effect of [MediaService2Presenter.onFocusLost]. */
fun markWasPlayingWhenFocusLost(presenter: MediaService2Presenter) {
    // Read and cleared only by checkFocusGained when focus returns.
    presenter.wasPlayingWhenFocusLost = true
}
