/*
 * Shares the name of what the sliding player is playing. For a podcast episode, the title of its
 * local podcast is used; for anything else, the playable's own title is used. Nothing is shared
 * when no name is found or the fragment has no context.
 */
package com.tordato.beldanex.common

import android.view.View

import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.utils.Utils
import com.tordato.beldanex.screens.player.SlidingPlayerFragment

class SlidingPlayerShareClickListener(private val fragment: SlidingPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.context?.let { context ->
            val streamName = MediaMetadataUtils.fromMetadataToPlayable(fragment.mediaController?.metadata).let { playable ->
                val mediaId = playable?.mediaId
                // An episode id carries its podcast id; a null podcast or title from this lookup
                // leaves streamName null and ends the share.
                if (mediaId is MediaServiceMediaId.PodcastEpisodeId) {
                    PodcastsRepository.getInstance().getLocalPodcast(mediaId.podcastId)?.getTitle(context)?.toString()
                } else {
                    playable?.title
                }
            }
            if (streamName != null) {
                Utils.share(context, streamName)
            }
        }
    }
}
