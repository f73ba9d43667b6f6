package com.garlano.ituner.media.service2

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.mediasession.ConnectionListener
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

/**
 * AlarmService's link to the player: once connected to the media service, starts the station
 * the user heard last, unless something already plays.
 */
class AlarmPlaybackStarter(private val context: Context) : ConnectionListener {

    override fun onConnected(controller: MediaControllerCompat) {
        val state = controller.playbackState?.state
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) return
        val lastRadioId = PreferencesHelpers.getLongSetting(context, R.string.pref_key_other_previous_radio_id, -1L)
        if (lastRadioId >= 0) {
            val extras = Bundle(1).apply { putString("tordato.STATISTICS", "ALARM") }
            controller.transportControls.playFromMediaId(MediaServiceMediaId.RadioId(lastRadioId).toMediaSessionId(), extras)
        } else {
            // No station heard yet: the session plays what it holds, if anything.
            controller.transportControls.play()
        }
    }

    override fun onDisconnected() {
    }
}
