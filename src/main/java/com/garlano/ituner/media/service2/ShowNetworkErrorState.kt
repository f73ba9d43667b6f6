package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.Playable

/**
 * Push an ERROR state to the view, tagged with the NETWORK_UNREACHABLE error
 * state and the current queue boundaries.
 */
fun showNetworkErrorState(
    presenter: MediaService2Presenter,
    playable: Playable,
    isFavorite: Boolean
) {
    // Unlike the idle and play/pause views, the playable comes from the caller, not
    // currentPlayable. Position and duration are reset to zero.
    presenter.view.updateView(
        state = PlayerState.ERROR,
        currentPosition = 0,
        canSkipBack = presenter.queueManager.hasPrevious,
        canSkipForward = presenter.queueManager.hasNext,
        playable = playable,
        isFavorite = isFavorite,
        duration = 0L,
        metadata = null,
        errorState = ErrorState.NETWORK_UNREACHABLE
    )
}
