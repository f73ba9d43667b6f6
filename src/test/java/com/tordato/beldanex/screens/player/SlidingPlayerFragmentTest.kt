package com.tordato.beldanex.screens.player

import android.content.Intent
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.tordato.beldanex.common.MiniPlayerFragment
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.radios.nz.R
import mediacore.MediaSessionCallback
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
     * The player screen opened from the mini player shows the station and the song on air; its
     * favourite button stores the station as favourite, share sends the station's name and buy
     * looks the song up in the store.
     */
    @Test
    fun slidingPlayerShowsTheSongAndItsButtonsAct() {
        val main = MainScreenStarter.start()
        val app = RadioApplication.getInstance()
        // As after the start: the catalogue synced (APISyncService). The splash set up the metadata
        // API with the API key and the device token.
        assertTrue(DataProviderApi.syncCatalogue(app.daoSession))
        MediaSessionCallback(MainScreenStarter.service).onPlayFromMediaId(MediaServiceMediaId.RadioId(1001).toMediaSessionId(), null)
        val mini = main.supportFragmentManager.findFragmentById(R.id.mini_player_fragment) as MiniPlayerFragment
        assertTrue(MainScreenStarter.idleUntil { mini.binding.crPlayer.isShown })
        mini.binding.crPlayer.performClick()
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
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
    }
}
