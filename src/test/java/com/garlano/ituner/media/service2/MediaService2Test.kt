package com.garlano.ituner.media.service2

import android.app.Notification
import android.app.NotificationManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.mediabrowser.CarMediaBrowser
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.stubserver.StubServer
import mediacore.MediaSessionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class MediaService2Test {

    /**
     * A station picked from the car's top list plays: its M3U playlist is read, the entry it names
     * is streamed and the session shows it playing; next and previous move along the top list.
     */
    @Test
    fun playFromMediaIdStreamsThePlaylistEntryAndSkipsWithinTheList() {
        // The API address setting points at the stand-in server on a free port of this machine.
        ApiConfig.configure(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${StubServer.start(0)}/")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RadioApplication.getInstance()
        assertTrue(DataProviderApi.syncCatalogue(app.daoSession))
        // As after the start: the country is New Zealand, and the user is in Auckland, where the
        // station may be heard (as the start's location lookup stores the location's codes).
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_country, "NZ")
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_location_values, "NZ-AUK")
        StubServer.clearReceived()
        val service = Robolectric.buildService(MediaService2::class.java).create().get()
        service.lastParentId = CarMediaBrowser.BROWSABLE_TOP_STATIONS
        // Robolectric's session does not pass a controller's commands on, so its callback takes them.
        val session = MediaSessionCallback(service)
        val shown = { service.metadataBuilder.build().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }

        session.onPlayFromMediaId(MediaServiceMediaId.RadioId(1002).toMediaSessionId(), null)

        val fetched = { StubServer.received(StubServer.KIND_GET).map { it.path } }
        assertTrue(fetched().toString(), idleUntil { "stream/10021.mp3" in fetched() })
        assertTrue(fetched().toString(), fetched().any { it.startsWith("playlist/10021.m3u") })
        val state = { service.mediaSession.controller.playbackState }
        assertTrue(state().toString(), idleUntil { state().state == PlaybackStateCompat.STATE_PLAYING && state().position > 0 })
        assertEquals("Radio:1002", shown())
        // The media notification shows the station playing.
        val title = { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().extras.getCharSequence(Notification.EXTRA_TITLE).toString() }
        assertTrue(title(), idleUntil { title() == "Auckland News Talk" })

        session.onSkipToNext()
        assertTrue(idleUntil { shown() != "Radio:1002" })
        assertEquals("Radio:1003", shown())
        session.onSkipToPrevious()
        assertTrue(idleUntil { shown() == "Radio:1002" })
    }

    /**
     * A station marked unavailable is not streamed at once: the session shows the error and the
     * warning sound plays; when the warning ends, the station's stream is tried after all.
     */
    @Test
    fun unavailableStationPlaysTheWarningInstead() {
        // The API address setting points at the stand-in server on a free port of this machine.
        ApiConfig.configure(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${StubServer.start(0)}/")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RadioApplication.getInstance()
        assertTrue(DataProviderApi.syncCatalogue(app.daoSession))
        app.daoSession.gdaoRadioDao.load(1005L).also { it.status = "UNAVAILABLE" }.let { app.daoSession.gdaoRadioDao.update(it) }
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_location_values, "NZ")
        // Robolectric's MediaPlayer plays the warning as one second of sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        StubServer.clearReceived()
        val service = Robolectric.buildService(MediaService2::class.java).create().get()

        MediaSessionCallback(service).onPlayFromMediaId(MediaServiceMediaId.RadioId(1005).toMediaSessionId(), null)

        val state = { service.mediaSession.controller.playbackState }
        assertTrue(idleUntil { state().state == PlaybackStateCompat.STATE_ERROR })
        assertEquals(app.getString(2132017432), state().errorMessage)
        assertTrue(StubServer.received(StubServer.KIND_GET).none { it.path.startsWith("stream/") })
        val fetched = { StubServer.received(StubServer.KIND_GET).map { it.path } }
        assertTrue(fetched().toString(), idleUntil { "stream/10051.wav" in fetched() })
    }
}
