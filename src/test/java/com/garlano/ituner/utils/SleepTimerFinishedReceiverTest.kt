package com.garlano.ituner.utils

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.media.MediaBrowserServiceCompat
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.SessionCommands
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.stubserver.StubServer
import java.time.Duration
import mediacore.MediaSessionCallback
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SleepTimerFinishedReceiverTest {

    /** A station plays; the sleep timer's alarm fires and its receiver pauses playback through the media service. */
    @Test
    fun firedSleepTimerPausesPlayback() {
        ApiConfig.configure(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${StubServer.start(0)}/")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RadioApplication.getInstance()
        assertTrue(DataProviderApi.syncCatalogue(app.daoSession))
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_location_values, "NZ-AUK")
        val media = Robolectric.buildService(MediaService2::class.java).create().get()
        SessionCommands.deliverTo(media)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService2::class.java),
            media.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val state = { media.mediaSession.controller.playbackState?.state }
        MediaSessionCallback(media).onPlayFromMediaId(MediaServiceMediaId.RadioId(1002).toMediaSessionId(), null)
        assertTrue(idleUntil { state() == PlaybackStateCompat.STATE_PLAYING })

        app.sendBroadcast(Intent(app, SleepTimerFinishedReceiver::class.java).setAction(SleepTimerFinishedReceiver.ACTION_STOP_TIMER))
        assertTrue(state().toString(), idleUntil { state() == PlaybackStateCompat.STATE_PAUSED || state() == PlaybackStateCompat.STATE_STOPPED })
    }

    private fun idleUntil(done: () -> Boolean): Boolean {
        for (step in 0 until 150) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }
}
