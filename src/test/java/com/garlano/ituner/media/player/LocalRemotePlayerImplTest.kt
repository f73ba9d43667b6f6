package com.garlano.ituner.media.player

import android.content.ComponentName
import android.content.Intent
import android.media.audiofx.Equalizer
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.media.MediaBrowserServiceCompat
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouter
import androidx.preference.ListPreference
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.player.SlidingPlayerActivity
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import com.tordato.beldanex.screens.preferences.SettingsDialogActivity
import com.tordato.stubserver.StubServer
import mediacore.MediaSessionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        ApiConfig.configure(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${StubServer.start(0)}/")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RadioApplication.getInstance()
        assertTrue(DataProviderApi.syncCatalogue(app.daoSession))
        // The equalizer is for paid users only.
        PreferencesHelpers.setBooleanSetting(app, R.string.pref_key_other_did_buy_inapp, true)
        val service = Robolectric.buildService(MediaService2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService2::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val session = MediaSessionCallback(service)
        val state = { service.mediaSession.controller.playbackState }

        session.onPlayFromMediaId(MediaServiceMediaId.RadioId(1002).toMediaSessionId(), null)
        assertTrue(idleUntil { state().state == PlaybackStateCompat.STATE_PLAYING })
        assertTrue(service.mediaCore.nativePlayer.isUsingLocalPlayer())
        // No cast device: the player screen's cast button finds no route to offer.
        val player = Robolectric.buildActivity(SlidingPlayerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val castButton = player.findViewById<MediaRouteButton>(R.id.cast_button)
        assertFalse(MediaRouter.getInstance(app).isRouteAvailable(castButton.routeSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE))
        assertFalse(sessionEqualizer(service)!!.enabled)

        val settings = Robolectric.buildActivity(SettingsDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = settings.supportFragmentManager.findFragmentById(com.tordato.beldanex.R.id.main) as PreferencesFragment
        val presets = fragment.findPreference<ListPreference>(app.getString(R.string.pref_key_eq))!!
        // Robolectric's Equalizer names no presets, so the list offers only "no preset"; the user's
        // choice is set as the list would set it.
        presets.value = "1"
        assertTrue(idleUntil { sessionEqualizer(service)?.enabled == true })
        val applied = sessionEqualizer(service)!!
        assertEquals(1.toShort(), applied.currentPreset)
        assertEquals("1", PreferencesHelpers.getStringSetting(app, R.string.pref_key_eq, null))

        session.onPlayFromMediaId(MediaServiceMediaId.RadioId(1001).toMediaSessionId(), null)
        assertTrue(idleUntil { sessionEqualizer(service) !== applied && state().state == PlaybackStateCompat.STATE_PLAYING })
        val next = sessionEqualizer(service)!!
        assertTrue(next.enabled)
        assertEquals(1.toShort(), next.currentPreset)
    }
}
