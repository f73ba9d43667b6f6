/*
 * Toggles the favorite state of the item playing in the sliding player. The new state is the
 * opposite of what the repository reports for the current media id; it is sent to the media
 * service as a custom action, and the star is redrawn immediately. Nothing happens without a media
 * id or transport controls.
 */
package com.tordato.beldanex.common

import android.support.v4.media.session.MediaControllerCompat
import android.view.View

import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.MediaService2
import com.tordato.beldanex.screens.player.SlidingPlayerFragment
import com.tordato.radios.nz.R

class SlidingPlayerFavoriteClickListener(private val fragment: SlidingPlayerFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        MediaMetadataUtils.fromMetadataToId(fragment.mediaController?.metadata)?.let { mediaId ->
            val mediaController = fragment.mediaController?.transportControls
            if (mediaController != null) {
                // Delegate to service!
                val isFavorite = !fragment.mainContentRepository.isFavorite(mediaId)
                val customAction = MediaService2.customActionFavorite(isFavorite)
                mediaController.sendCustomAction(customAction, null)

                // Update UI
                val iconRes = if (isFavorite) {
                    R.drawable.mytuner_vec_star_filled
                } else {
                    R.drawable.mytuner_vec_star
                }
                fragment.binding.playerDetail.ibSpStationFavs.setImageResource(iconRes)
            }
        }
    }
}
