package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.Playable

/**
 * What the presenter drives: the media session, its notification and the views bound to it.
 */
interface MediaService2View {

    /**
     * Positions and durations are in milliseconds; metadata is the current song, when known, and
     * errorState tells why an ERROR state was reached.
     */
    fun updateView(
        state: PlayerState,
        currentPosition: Long,
        canSkipBack: Boolean,
        canSkipForward: Boolean,
        playable: Playable?,
        isFavorite: Boolean,
        duration: Long,
        metadata: MusicMetadata?,
        errorState: ErrorState?
    )
}
