/*
 * Handles the sliding player's buy button: it turns the controller's metadata into a playable and
 * passes its raw metadata, song and artist to the buy helper. Nothing happens when no song
 * metadata exists.
 */
package com.tordato.beldanex.common

import android.view.View

import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.utils.Utils
import com.tordato.beldanex.screens.player.SlidingPlayerFragment

class SlidingPlayerBuyClickListener(private val fragment: SlidingPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val metadata = MediaMetadataUtils.fromMetadataToPlayable(fragment.mediaController?.metadata)?.metadata
        if (metadata != null) {
            Utils.buySong(fragment.requireContext(), metadata.rawMetadata, metadata.song, metadata.artist)
        }
    }
}
