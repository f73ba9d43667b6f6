package com.garlano.ituner.media.service2

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.firebase.analytics.FirebaseAnalytics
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

@RunWith(RobolectricTestRunner::class)
class StationPlayAnalyticsTest {

    /**
     * Playing a station sends its analytics event with the station's id; when it stops after
     * playing, the play is reported as a success and stored as a playback event in the database.
     */
    @Test
    fun playingAStationLogsItsEventAndStoresThePlayback() {
        ApiConfig.configure(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${StubServer.start(0)}/")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RadioApplication.getInstance()
        assertTrue(DataProviderApi.syncCatalogue(app.daoSession))
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_location_values, "NZ-AUK")
        val analytics = FirebaseAnalytics.getInstance(app)
        val played = { analytics.events.indices.filter { analytics.events[it] == "V3_RADIO_PLAYED" }.map { analytics.eventParams[it].getLong("PLAYABLE_ID") } }
        val successes = { analytics.events.count { it == "V3_RADIO_PLAY_SUCCESS" } }
        val before = played().size
        val successesBefore = successes()
        val service = Robolectric.buildService(MediaService2::class.java).create().get()
        val session = MediaSessionCallback(service)

        session.onPlayFromMediaId(MediaServiceMediaId.RadioId(1002).toMediaSessionId(), null)

        val state = { service.mediaSession.controller.playbackState }
        assertTrue(idleUntil { state().state == PlaybackStateCompat.STATE_PLAYING && state().position > 0 })
        assertEquals(listOf(1002L), played().drop(before))
        val dao = app.daoSession.gdaoAppPlaybackEventDao
        assertEquals(0L, dao.count())

        // The player was prepared and plays: the play counts as successful (for the rater too).
        assertTrue(idleUntil { app.appUsageTrackerModule.raterSuccessfulPlayCount == 1 })

        session.onPause()

        assertTrue(idleUntil { dao.count() == 1L })
        val event = dao.loadAll().single()
        assertEquals(true, event.success)
        assertTrue(event.start_date != null && event.play_date != null)
        assertTrue(idleUntil { successes() == successesBefore + 1 })
    }
}
