/*
 * Toggles sliding-player playback: an interstitial is shown first, then a loading or playing
 * session is paused and any other state is played. Without a controller, only the ad call runs.
 */
package com.tordato.beldanex.common

import android.view.View

import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.tordato.beldanex.screens.player.SlidingPlayerFragment

class SlidingPlayerPlayClickListener(private val fragment: SlidingPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        AdManager.showInterstitial()
        fragment.mediaController?.let {
            if (PlaybackStateUtils.isLoadingOrPlaying(it.playbackState)) {
                it.transportControls.pause()
            } else {
                it.transportControls.play()
            }
        }
    }
}
