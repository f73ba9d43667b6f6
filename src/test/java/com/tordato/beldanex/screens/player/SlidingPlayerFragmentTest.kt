package com.tordato.beldanex.screens.player

import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.preference.SwitchPreferenceCompat
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.PlayableContentRepository
import com.tordato.beldanex.common.MiniPlayerFragment
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.radios.nz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SlidingPlayerFragmentTest {

    /**
     * The main screen's mini player shows the playing station, and its button pauses and resumes
     * the service; the player screen opened from it shows the station and the song on air; its
     * favourite button stores the station as favourite, share sends the station's name and buy
     * looks the song up in the store; closing the panel closes the screen. The settings' clock mode
     * shows or hides the sliding player's clock.
     */
    @Test
    fun miniAndSlidingPlayerShowTheStationAndTheirButtonsAct() {
        val main = MainScreenStarter.start()
        // The splash set up the metadata API with the API key and the device token.
        MainScreenStarter.syncCatalogue()
        val mini = main.supportFragmentManager.findFragmentById(R.id.mini_player_fragment) as MiniPlayerFragment
        assertTrue(!mini.binding.crPlayer.isShown)
        val state = { MainScreenStarter.playbackState()?.state }
        MainScreenStarter.play(1001)
        // Waits for the stream's first song: the presenter marks the session playing whenever a song
        // comes in, which would undo a pause tapped before it.
        val songOnAir = { MainScreenStarter.service.metadataBuilder.build().getString(MediaMetadataCompat.METADATA_KEY_TITLE) }
        assertTrue(MainScreenStarter.idleUntil { MainScreenStarter.playing() && songOnAir() != null && mini.binding.crPlayer.isShown })
        assertEquals("Harbour Pop FM", mini.binding.tvTitle.text.toString())
        mini.binding.ibIconPlay.performClick()
        assertTrue(MainScreenStarter.idleUntil { state() == PlaybackStateCompat.STATE_PAUSED })
        mini.binding.ibIconPlay.performClick()
        assertTrue(MainScreenStarter.idleUntil { state() == PlaybackStateCompat.STATE_PLAYING })

        mini.binding.crPlayer.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, opened.component!!.className)
        val player = Robolectric.buildActivity(PlayerActivity::class.java, opened).setup().get()
        val sliding = player.supportFragmentManager.findFragmentById(R.id.sliding_player_fragment) as SlidingPlayerFragment
        val detail = sliding.binding.playerDetail

        assertTrue(MainScreenStarter.idleUntil { detail.tvSpDetailSongTitle.isShown })
        assertEquals("Harbour Pop FM", detail.tvSpDetailTitle.text.toString())
        val song = detail.tvSpDetailSongTitle.text.toString()
        assertTrue(song, song.contains("Summer Tide") || song.contains("Southern Lights"))

        val radio = MediaServiceMediaId.RadioId(1001)
        detail.ibSpStationFavs.performClick()
        assertTrue(MainScreenStarter.idleUntil { PlayableContentRepository().isFavorite(radio) })
        detail.ibSpStationFavs.performClick()
        assertTrue(MainScreenStarter.idleUntil { !PlayableContentRepository().isFavorite(radio) })

        detail.ibSpStationShare.performClick()
        val share = shadowOf(player).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Harbour Pop FM", share.getStringExtra(Intent.EXTRA_TEXT))

        detail.tvSpDetailSongTitle.performClick()
        val buy = shadowOf(player).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, buy.action)
        assertTrue(buy.dataString, buy.data!!.getQueryParameter("term")!!.let { it.contains("Summer Tide") || it.contains("Southern Lights") })

        // Closing the panel closes the player screen; the sliding player's own activity connects to the service too.
        player.closePanel()
        assertTrue(player.isFinishing)
        val activity = Robolectric.buildActivity(SlidingPlayerActivity::class.java).setup().get()
        assertTrue(MainScreenStarter.idleUntil { activity.playerWrapper != null })

        // The settings' clock-mode switch shows the sliding player's clock when on and hides it when off.
        val clockMode = MainScreenStarter.openSettings().findPreference<SwitchPreferenceCompat>(player.getString(R.string.pref_key_clock_mode))!!
        for (on in listOf(true, false)) {
            clockMode.performClick()
            assertEquals(on, clockMode.isChecked)
            val clock = Robolectric.buildActivity(SlidingPlayerActivity::class.java).setup().get().binding.clockContainer.clock
            assertEquals(on, clock.isShown)
        }
    }
}
