package com.garlano.ituner.media.service2

import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dispatch playback completion to the appropriate handler based on the
 * currently-queued playable type:
 *  - A radio: try the next stream.
 *  - A podcast episode: advance to the next episode in the queue, or finish
 *    playback if the queue is exhausted.
 * If no playable is loaded, simply flip the view to idle.
 */
suspend fun CoroutineScope.handleCompletion(presenter: MediaService2Presenter) {
    if (presenter.currentPlayable == null) {
        // No success report when nothing was loaded; the idle view is queued on VIEW_DISPATCHER,
        // and this returns without waiting for it.
        this.launch(VIEW_DISPATCHER) { showIdleState(presenter) }
        return
    }

    // Recorded before moving to the next stream or episode, whatever that step then does.
    presenter.streamQualityReporter.reportPlayableEndWithSuccess()

    // Playables other than Radio or PodcastEpisode get only the success report.
    when (val playable = presenter.currentPlayable) {
        is Radio -> presenter.tryNextStream()
        is PodcastEpisode -> {
            val nextMediaId = presenter.queueManager.skipToNext()
            if (nextMediaId != null) {
                presenter.prepareAndPlay(nextMediaId, null, null)
            } else {
                presenter.onPlaybackFinished()
            }
        }
    }
}
