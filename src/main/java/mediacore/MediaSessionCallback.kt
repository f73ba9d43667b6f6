/*
 * Turns each media session command into one call on the service's mediaCore. Transport commands
 * pass straight through; play-from-id, search, rating and custom actions first convert their
 * arguments. Nothing is kept here: each call reads the service's current mediaCore, presenter and
 * lastParentId.
 */
package mediacore

import android.os.Bundle
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId

/**
 * The media session's commands (controllers, notification, headset, car), passed on to the
 * service's presenter.
 */
class MediaSessionCallback(private val service: MediaService2) : MediaSessionCompat.Callback() {

    override fun onPlay() {
        service.mediaCore.play()
    }

    override fun onPause() {
        service.mediaCore.pause()
    }

    override fun onStop() {
        service.mediaCore.stop()
    }

    override fun onSkipToNext() {
        service.mediaCore.skipToNext()
    }

    override fun onSkipToPrevious() {
        service.mediaCore.skipToPrevious()
    }

    override fun onSeekTo(pos: Long) {
        service.mediaCore.seekTo(pos)
    }

    /** A station picked from a browse list plays within that list. */
    override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        // An id that fromMediaId maps to null ends the request without playing anything.
        val id = MediaServiceMediaId.fromMediaId(mediaId) ?: return
        // The statistics tag comes from the extras under EXTRA_STATISTICS, and the playlist is
        // null when the service has no presenter.
        service.mediaCore.prepareAndPlay(
            id,
            extras?.getString(EXTRA_STATISTICS),
            service.presenter?.mapParentIdToPlaylist(service.lastParentId)
        )
    }

    override fun onPlayFromSearch(query: String?, extras: Bundle?) {
        service.mediaCore.prepareAndPlayFromSearch(query ?: "")
    }

    override fun onSetRating(rating: RatingCompat?) {
        // A null rating is ignored; otherwise the heart state sets or clears the favourite.
        rating?.let { service.mediaCore.setCurrentIsFavorite(it.hasHeart()) }
    }

    override fun onCustomAction(action: String?, extras: Bundle?) {
        // Actions other than the two favourite ones are ignored.
        when (action) {
            MediaService2.CUSTOM_ACTION_ADD_FAVORITE -> service.mediaCore.setCurrentIsFavorite(true)
            MediaService2.CUSTOM_ACTION_REMOVE_FAVORITE -> service.mediaCore.setCurrentIsFavorite(false)
        }
    }

    companion object {
        /** Where the play request came from, for the statistics ("ALARM", a list name...). */
        const val EXTRA_STATISTICS = "tordato.STATISTICS"
    }
}
