package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState

/**
 * Push a PLAYING or PAUSED state to the view based on [isPlaying], including
 * the current position, queue boundaries, favourite flag and total duration.
 */
fun showPlayPauseState(
    presenter: MediaService2Presenter,
    isPlaying: Boolean,
    currentPosition: Long,
    isFavorite: Boolean,
    duration: Long
) {
    // Any false value maps to PAUSED, so this view never shows IDLE or ERROR.
    val state = if (isPlaying) PlayerState.PLAYING else PlayerState.PAUSED
    // Position and duration pass through unchecked. metadata is always null, as in the idle
    // and error views.
    presenter.view.updateView(
        state = state,
        currentPosition = currentPosition,
        canSkipBack = presenter.queueManager.hasPrevious,
        canSkipForward = presenter.queueManager.hasNext,
        playable = presenter.currentPlayable,
        isFavorite = isFavorite,
        duration = duration,
        metadata = null,
        errorState = ErrorState.NONE
    )
}
