package com.garlano.ituner.media.service2

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.mediasession.ConnectionListener
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.preferences.RadioListLoader

/**
 * AlarmService's link to the player: once connected to the media service, starts the station
 * chosen for the alarm in the settings (for "random", one of the country's stations, else the one
 * heard last), unless something already plays.
 */
class AlarmPlaybackStarter(private val context: Context) : ConnectionListener {

    override fun onConnected(controller: MediaControllerCompat) {
        val state = controller.playbackState?.state
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) return
        // The alarm's station list stores the station's id, or "0" for its "random" entry.
        val chosenId = PreferencesHelpers.getStringSetting(context, R.string.pref_key_alarm_ringtone, "0")?.toLongOrNull() ?: 0L
        val lastRadioId = if (chosenId > 0) chosenId else RadioListLoader.loadRadios(RadioApplication.getInstance().daoSession, RadioListLoader.NATIONAL).randomOrNull()?.objectId
            ?: PreferencesHelpers.getLongSetting(context, R.string.pref_key_other_previous_radio_id, -1L)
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
