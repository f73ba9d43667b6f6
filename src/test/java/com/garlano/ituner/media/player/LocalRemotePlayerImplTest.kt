package com.garlano.ituner.media.player

import android.media.audiofx.Equalizer
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouter
import androidx.preference.ListPreference
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.player.SlidingPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
        // No cast device: the player screen's cast button finds no route to offer.
        val player = Robolectric.buildActivity(SlidingPlayerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val castButton = player.findViewById<MediaRouteButton>(R.id.cast_button)
        assertFalse(MediaRouter.getInstance(app).isRouteAvailable(castButton.routeSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE))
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
}
