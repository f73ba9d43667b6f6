package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState

/**
 * Switch the view to the idle state, reflecting the current queue boundaries and
 * no active playable. Used when the player has no playable loaded.
 */
fun showIdleState(presenter: MediaService2Presenter) {
    // The skip flags still follow the queue. currentPlayable is read when this runs on the view
    // dispatcher, not when the call was scheduled.
    presenter.view.updateView(
        state = PlayerState.IDLE,
        currentPosition = 0,
        canSkipBack = presenter.queueManager.hasPrevious,
        canSkipForward = presenter.queueManager.hasNext,
        playable = presenter.currentPlayable,
        isFavorite = false,
        duration = 0L,
        metadata = null,
        errorState = ErrorState.NONE
    )
}
