package app.player

import app.media.model.MediaId
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.PlayableContentRepository

/**
 * Tells the player screens whether the station or episode of a media id is a favourite, through
 * PlayableContentRepository.
 */
class FavoriteHelper {

    companion object {
        /** False for an id that names no station or episode. */
        @JvmStatic
        fun isFavorite(mediaId: MediaId): Boolean {
            val id = MediaServiceMediaId.fromMediaId(mediaId.key) ?: return false
            return PlayableContentRepository().isFavorite(id)
        }
    }
}
