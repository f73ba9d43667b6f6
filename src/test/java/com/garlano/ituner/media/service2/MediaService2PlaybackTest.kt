package com.garlano.ituner.media.service2

import android.media.AudioManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.garlano.mytuner.dataprovider.api.MetadataAPI
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.MainScreenStarter.playing
import com.tordato.stubserver.StubServer
import mediacore.MediaSessionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaService2PlaybackTest {

    private lateinit var service: MediaService2
    private lateinit var session: MediaSessionCallback
    private val state get() = MainScreenStarter.playbackState()!!
    private val shown get() = service.metadataBuilder.build()
    private val fetched get() = StubServer.received(StubServer.KIND_GET).map { it.path }

    private fun play(radioId: Long) {
        session = MainScreenStarter.play(radioId)
        assertTrue(idleUntil { MainScreenStarter.shownMediaId() == "Radio:$radioId" })
    }

    @Before
    fun startService() {
        service = MainScreenStarter.bindService()
        // As after the start, where the splash (FetchApiKey) sets up the metadata API with the API
        // key and stores the device token; the service alone runs no splash.
        MetadataAPI.init(service, "metadata-key")
        PreferencesHelpers.setDeviceToken(service, "device-1")
        // No location known: stations of every region may play.
        MainScreenStarter.syncCatalogue(known = false)
        StubServer.clearReceived()
    }

    /** Each playlist kind (PLS, M3U, ASX, SMIL) is read and the stream it names plays. */
    @Test
    fun everyPlaylistKindLeadsToItsStream() {
        for ((radio, playlist) in listOf(2002L to "20021.pls", 1002L to "10021.m3u", 1003L to "10031.asx", 1004L to "10041.smil")) {
            play(radio)
            val stream = "stream/" + playlist.substringBefore('.') + ".mp3"
            assertTrue(fetched.toString(), idleUntil { stream in fetched && playing() })
            assertTrue(fetched.toString(), "playlist/$playlist" in fetched)
        }
    }

    /** Pause and play from the session; losing audio focus pauses and its return resumes. */
    @Test
    fun pauseResumeAndAudioFocus() {
        play(1001)
        // Waits for the stream's first song: a song coming in marks the session playing, which
        // would undo a pause sent before it.
        assertTrue(idleUntil { playing() && shown.getString(MediaMetadataCompat.METADATA_KEY_TITLE) != null })
        session.onPause()
        assertTrue(idleUntil { state.state == PlaybackStateCompat.STATE_PAUSED })
        session.onPlay()
        assertTrue(idleUntil { playing() })

        val focus = shadowOf(service.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertTrue(idleUntil { state.state == PlaybackStateCompat.STATE_PAUSED })
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertTrue(idleUntil { state.state == PlaybackStateCompat.STATE_PLAYING })
    }

    /** The song on air that the metadata server reports reaches the session as title and artist. */
    @Test
    fun streamMetadataReachesTheSession() {
        play(1001)
        assertTrue(fetched.toString(), idleUntil { shown.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) != null })
        val song = shown.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) to shown.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        assertTrue(song.toString(), song in listOf("The Kiwis" to "Summer Tide", "Aroha" to "Southern Lights"))
    }

    /** With the stream host gone, every stream fails and the session ends in the error state. */
    @Test
    fun unreachableStreamEndsInError() {
        StubServer.stop()
        play(1002)
        assertTrue(idleUntil { state.state == PlaybackStateCompat.STATE_ERROR })
        assertEquals(service.getString(2132017433), state.errorMessage)
    }
}
