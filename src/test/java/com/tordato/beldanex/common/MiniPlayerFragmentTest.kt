package com.tordato.beldanex.common

import android.support.v4.media.session.PlaybackStateCompat
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.player.PlayerActivity
import com.tordato.radios.nz.R
import mediacore.MediaSessionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MiniPlayerFragmentTest {

    /**
     * The main screen's mini player shows the playing station; its button pauses and resumes the
     * service, and a tap on the bar opens the player screen.
     */
    @Test
    fun miniPlayerShowsTheStationAndPausesAndResumes() {
        val main = MainScreenStarter.start()
        // Robolectric runs no started service: the catalogue is synced as APISyncService does.
        assertTrue(DataProviderApi.syncCatalogue(RadioApplication.getInstance().daoSession))
        val mini = main.supportFragmentManager.findFragmentById(R.id.mini_player_fragment) as MiniPlayerFragment
        assertTrue(!mini.binding.crPlayer.isShown)
        val service = MainScreenStarter.service
        val state = { service.mediaSession.controller.playbackState.state }

        MediaSessionCallback(service).onPlayFromMediaId(MediaServiceMediaId.RadioId(1002).toMediaSessionId(), null)
        assertTrue(MainScreenStarter.idleUntil { state() == PlaybackStateCompat.STATE_PLAYING && mini.binding.crPlayer.isShown })
        assertEquals("Auckland News Talk", mini.binding.tvTitle.text.toString())

        mini.binding.ibIconPlay.performClick()
        assertTrue(MainScreenStarter.idleUntil { state() == PlaybackStateCompat.STATE_PAUSED })
        mini.binding.ibIconPlay.performClick()
        assertTrue(MainScreenStarter.idleUntil { state() == PlaybackStateCompat.STATE_PLAYING })

        mini.binding.crPlayer.performClick()
        assertEquals(PlayerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
