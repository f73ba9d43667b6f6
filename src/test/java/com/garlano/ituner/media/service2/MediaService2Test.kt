package com.garlano.ituner.media.service2

import android.app.Notification
import android.app.NotificationManager
import android.support.v4.media.session.PlaybackStateCompat
import com.garlano.ituner.media.service2.mediabrowser.CarMediaBrowser
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.MainScreenStarter.playbackState
import com.tordato.beldanex.screens.MainScreenStarter.shownMediaId
import com.tordato.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class MediaService2Test {

    private val fetched get() = StubServer.received(StubServer.KIND_GET).map { it.path }

    /**
     * A station picked from the car's top list plays: its M3U playlist is read, the entry it names
     * is streamed and the session shows it playing; next and previous move along the top list.
     */
    @Test
    fun playFromMediaIdStreamsThePlaylistEntryAndSkipsWithinTheList() {
        val service = MainScreenStarter.bindService()
        // The user is in Auckland, where the station may be heard.
        val app = MainScreenStarter.syncCatalogue()
        StubServer.clearReceived()
        service.lastParentId = CarMediaBrowser.BROWSABLE_TOP_STATIONS

        val session = MainScreenStarter.play(1002)

        assertTrue(fetched.toString(), idleUntil { "stream/10021.mp3" in fetched })
        assertTrue(fetched.toString(), fetched.any { it.startsWith("playlist/10021.m3u") })
        assertTrue(playbackState().toString(), idleUntil { MainScreenStarter.playing() })
        assertEquals("Radio:1002", shownMediaId())
        // The media notification shows the station playing.
        val notification = { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single() }
        val title = { notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString() }
        assertTrue(title(), idleUntil { title() == "Auckland News Talk" })
        // The station has others before and after it in the list, so the notification offers skips.
        assertEquals(listOf("Previous", "Pause", "Next"), notification().actions.map { it.title.toString() })

        session.onSkipToNext()
        assertTrue(idleUntil { shownMediaId() != "Radio:1002" })
        assertEquals("Radio:1005", shownMediaId())
        session.onSkipToPrevious()
        assertTrue(idleUntil { shownMediaId() == "Radio:1002" })
    }

    /**
     * A station marked unavailable is not streamed at once: the session shows the error and the
     * warning sound plays; when the warning ends, the station's stream is tried after all.
     */
    @Test
    fun unavailableStationPlaysTheWarningInstead() {
        MainScreenStarter.bindService()
        val app = MainScreenStarter.syncCatalogue()
        app.daoSession.gdaoRadioDao.load(1005L).also { it.status = "UNAVAILABLE" }.let { app.daoSession.gdaoRadioDao.update(it) }
        // Robolectric's MediaPlayer plays the warning as one second of sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        StubServer.clearReceived()

        MainScreenStarter.play(1005)

        assertTrue(idleUntil { playbackState()?.state == PlaybackStateCompat.STATE_ERROR })
        assertEquals(app.getString(2132017432), playbackState()!!.errorMessage)
        assertTrue(fetched.none { it.startsWith("stream/") })
        assertTrue(fetched.toString(), idleUntil { "stream/10051.wav" in fetched })
    }
}
