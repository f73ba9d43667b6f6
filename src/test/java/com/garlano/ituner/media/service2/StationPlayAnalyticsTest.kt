package com.garlano.ituner.media.service2

import com.google.firebase.analytics.FirebaseAnalytics
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StationPlayAnalyticsTest {

    /**
     * Playing a station sends its analytics event with the station's id; when it stops after
     * playing, the play is reported as a success and stored as a playback event in the database.
     */
    @Test
    fun playingAStationLogsItsEventAndStoresThePlayback() {
        MainScreenStarter.bindService()
        val app = MainScreenStarter.syncCatalogue()
        val analytics = FirebaseAnalytics.getInstance(app)
        val played = { analytics.events.indices.filter { analytics.events[it] == "V3_RADIO_PLAYED" }.map { analytics.eventParams[it].getLong("PLAYABLE_ID") } }
        val successes = { analytics.events.count { it == "V3_RADIO_PLAY_SUCCESS" } }
        val before = played().size
        val successesBefore = successes()

        val session = MainScreenStarter.play(1002)

        assertTrue(idleUntil { MainScreenStarter.playing() })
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
