package com.garlano.ituner.media.player

import android.content.Intent
import android.media.audiofx.Equalizer
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.media.MediaRouter
import androidx.preference.ListPreference
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.player.PlayerActivity
import com.tordato.beldanex.screens.player.SlidingPlayerActivity
import com.tordato.beldanex.screens.player.SlidingPlayerFragment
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

        // The player screen as the mini player opens it; its cast button lists the stand-in receiver.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)).setup().get()
        val detail = (player.supportFragmentManager.findFragmentById(R.id.sliding_player_fragment) as SlidingPlayerFragment).binding.playerDetail
        detail.ibSpChromecast.performClick()
        val routes = { ShadowDialog.getLatestDialog()?.findViewById<ListView>(androidx.mediarouter.R.id.mr_chooser_list) }
        assertTrue(idleUntil { routes()?.childCount == 1 })
        val route = routes()!!
        assertEquals("Stand-in receiver", route.getChildAt(0).findViewById<TextView>(androidx.mediarouter.R.id.mr_chooser_route_name).text.toString())
        route.performItemClick(route.getChildAt(0), 0, 0)

        // The station goes to the receiver, which plays it; the local player stops.
        assertTrue(idleUntil { !nativePlayer.isUsingLocalPlayer() })
        val session = CastContext.getSharedInstance(app).sessionManager.currentCastSession!!
        val receiver = session.remoteMediaClient
        assertTrue(idleUntil { receiver.isPlaying && state() == PlaybackStateCompat.STATE_PLAYING })
        assertTrue(receiver.mediaInfo!!.contentId.contains("/stream/10011.mp3"))
        assertEquals("Harbour Pop FM", receiver.mediaInfo!!.metadata!!.getString(MediaMetadata.KEY_TITLE))
        assertFalse(nativePlayer.localPlayer.isPlaying)

        // The screen's play button pauses the receiver.
        detail.ibSpDetailPlay.performClick()
        assertTrue(idleUntil { receiver.playerState == MediaStatus.PLAYER_STATE_PAUSED && state() == PlaybackStateCompat.STATE_PAUSED })

        // The cast button now opens the cast dialog: a volume key on it turns the receiver up.
        detail.ibSpChromecast.performClick()
        assertTrue(idleUntil { ShadowDialog.getLatestDialog() is MediaRouteControllerDialog })
        val dialog = ShadowDialog.getLatestDialog()
        val volume = session.volume
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertTrue(idleUntil { session.volume > volume })

        // Stopping the cast ends the session: the receiver stops and the player is the local one
        // again, which plays the station when play is tapped.
        val stop = dialog.findViewById<Button>(android.R.id.button1)
        assertEquals("Stop casting", stop.text.toString())
        stop.performClick()
        assertTrue(idleUntil { nativePlayer.isUsingLocalPlayer() && state() == PlaybackStateCompat.STATE_STOPPED })
        assertEquals(MediaStatus.PLAYER_STATE_IDLE, receiver.playerState)
        assertFalse(session.isConnected)
        detail.ibSpDetailPlay.performClick()
        assertTrue(idleUntil { MainScreenStarter.playing() && nativePlayer.isUsingLocalPlayer() })
    }
}
