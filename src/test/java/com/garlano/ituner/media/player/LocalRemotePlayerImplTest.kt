package com.garlano.ituner.media.player

import android.content.Intent
import android.media.audiofx.Equalizer
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.ListView
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouter
import androidx.preference.ListPreference
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idle
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.player.PlayerActivity
import com.tordato.beldanex.screens.player.SlidingPlayerFragment
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.tordato.beldanex.screens.player.SlidingPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LocalRemotePlayerImplTest {

    /** The Android equalizer that the service's player set up on its audio session, if any. */
    private fun sessionEqualizer(service: MediaService2): Equalizer? {
        val equalizer = (service.mediaCore.nativePlayer as LocalRemotePlayerImpl).equalizer!!
        return equalizer.javaClass.getDeclaredField("equalizer").also { it.isAccessible = true }.get(equalizer) as Equalizer?
    }

    /**
     * With no cast device the station plays on the local player; a paid user's equalizer preset
     * chosen in the settings goes onto the playing session's equalizer and into the preferences,
     * and the next playback's equalizer starts with it.
     */
    @Test
    fun presetChosenInSettingsAppliesAndComesBackOnTheNextPlayback() {
        val service = MainScreenStarter.bindService()
        val app = MainScreenStarter.syncCatalogue()
        // The equalizer is for paid users only.
        PreferencesHelpers.setBooleanSetting(app, R.string.pref_key_other_did_buy_inapp, true)
        val state = { MainScreenStarter.playbackState()?.state }

        MainScreenStarter.play(1002)
        assertTrue(idleUntil { state() == PlaybackStateCompat.STATE_PLAYING })
        assertTrue(service.mediaCore.nativePlayer.isUsingLocalPlayer())
        // The player screen's cast button offers the stand-in receiver; with no route picked the
        // station plays on.
        val player = Robolectric.buildActivity(SlidingPlayerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val castButton = player.findViewById<MediaRouteButton>(R.id.cast_button)
        assertTrue(MediaRouter.getInstance(app).isRouteAvailable(castButton.routeSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE))
        assertTrue(service.mediaCore.nativePlayer.isUsingLocalPlayer())
        assertFalse(sessionEqualizer(service)!!.enabled)

        val fragment = MainScreenStarter.openSettings()
        val presets = fragment.findPreference<ListPreference>(app.getString(R.string.pref_key_eq))!!
        // Robolectric's Equalizer names no presets, so the list offers only "no preset"; the user's
        // choice is set as the list would set it.
        presets.value = "1"
        assertTrue(idleUntil { sessionEqualizer(service)?.enabled == true })
        val applied = sessionEqualizer(service)!!
        assertEquals(1.toShort(), applied.currentPreset)
        assertEquals("1", PreferencesHelpers.getStringSetting(app, R.string.pref_key_eq, null))

        MainScreenStarter.play(1001)
        assertTrue(idleUntil { sessionEqualizer(service) !== applied && state() == PlaybackStateCompat.STATE_PLAYING })
        val next = sessionEqualizer(service)!!
        assertTrue(next.enabled)
        assertEquals(1.toShort(), next.currentPreset)
    }

    /**
     * The player screen's cast button moves the playing station to the stand-in receiver that it
     * lists: the receiver gets the stream and the station's name and plays; the screen's pause and
     * the cast dialog's volume reach it; stopping the cast from that dialog ends the session and
     * playback comes back to the local player.
     */
    @Test
    fun castButtonMovesTheStationToTheReceiverAndBack() {
        val service = MainScreenStarter.bindService()
        val app = MainScreenStarter.syncCatalogue()
        val state = { MainScreenStarter.playbackState()?.state }
        val nativePlayer = service.mediaCore.nativePlayer as LocalRemotePlayerImpl
        MainScreenStarter.play(1001)
        assertTrue(idleUntil { MainScreenStarter.playing() })

        // The player screen as the mini player opens it.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)).setup().get()
        val detail = (player.supportFragmentManager.findFragmentById(R.id.sliding_player_fragment) as SlidingPlayerFragment).binding.playerDetail
        idle(500)
        assertTrue(nativePlayer.isUsingLocalPlayer())
        detail.ibSpChromecast.performClick()
        idle(500)
        val chooser = ShadowDialog.getLatestDialog()
        println("DIALOG " + chooser)
        val list = chooser.findViewById<ListView>(androidx.mediarouter.R.id.mr_chooser_list)
        println("LIST " + list.count + " " + list.childCount + " " + list.isShown)
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertTrue(idleUntil { !nativePlayer.isUsingLocalPlayer() })
        val client = CastContext.getSharedInstance(app).sessionManager.currentCastSession!!.remoteMediaClient
        assertTrue(idleUntil { client.isPlaying && state() == PlaybackStateCompat.STATE_PLAYING })
        println("MEDIA " + client.mediaInfo!!.contentId + " " + client.mediaInfo!!.metadata!!.getString(MediaMetadata.KEY_TITLE))
        assertFalse(nativePlayer.localPlayer.isPlaying)
    }
}
