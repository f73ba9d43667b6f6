package com.garlano.ituner.utils

import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import mediacore.MediaSessionCallback
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SleepTimerFinishedReceiverTest {

    /** A station plays; the sleep timer's alarm fires and its receiver pauses playback through the media service. */
    @Test
    fun firedSleepTimerPausesPlayback() {
        val media = MainScreenStarter.bindService()
        val app = RadioApplication.getInstance()
        assertTrue(DataProviderApi.syncCatalogue(app.daoSession))
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_location_values, "NZ-AUK")
        val state = { media.mediaSession.controller.playbackState?.state }
        MediaSessionCallback(media).onPlayFromMediaId(MediaServiceMediaId.RadioId(1002).toMediaSessionId(), null)
        assertTrue(idleUntil { state() == PlaybackStateCompat.STATE_PLAYING })

        app.sendBroadcast(Intent(app, SleepTimerFinishedReceiver::class.java).setAction(SleepTimerFinishedReceiver.ACTION_STOP_TIMER))
        assertTrue(state().toString(), idleUntil { state() == PlaybackStateCompat.STATE_PAUSED || state() == PlaybackStateCompat.STATE_STOPPED })
    }
}
