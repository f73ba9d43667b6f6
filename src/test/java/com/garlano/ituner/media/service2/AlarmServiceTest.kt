/*
 * Drives the alarm path end to end: preferences make station 1002 the alarm's choice while 1001 is
 * stored as the previous radio, AlarmService is created directly, and the test waits for the
 * session to play 1002. It then takes the full-screen notification's intent, opens AlarmActivity
 * from it, and checks that the screen first stops the service and then, through its stop button,
 * the playback. State changes arrive asynchronously, so each step is polled with idleUntil.
 */
package com.garlano.ituner.media.service2

import android.app.NotificationManager
import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import com.garlano.ituner.application.activities.AlarmActivity
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmServiceTest {

    /** The alarm service plays the station chosen for the alarm (not the one heard last) and the alarm screen, once shown, stops it. */
    @Test
    fun alarmPlaysTheChosenStationUntilTheScreenStopsIt() {
        MainScreenStarter.bindService()
        val app = MainScreenStarter.syncCatalogue()
        // The alarm station 1002 differs from the stored previous radio 1001, so the later check
        // on Radio:1002 tells the two sources apart.
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_alarm_ringtone, "1002")
        PreferencesHelpers.setLongSetting(app, R.string.pref_key_other_previous_radio_id, 1001L)

        // Only create() runs and no start command is sent, so the playback checked below follows
        // from onCreate alone.
        Robolectric.buildService(AlarmService::class.java).create()

        // The state is read anew on each call; while no playback state exists it is null, which
        // never equals STATE_PLAYING.
        val state = { MainScreenStarter.playbackState()?.state }
        assertTrue(idleUntil { state() == PlaybackStateCompat.STATE_PLAYING })
        assertEquals("Radio:1002", MainScreenStarter.shownMediaId())
        // single fails unless exactly one posted notification carries a full-screen intent.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.single { it.fullScreenIntent != null }
        // savedIntent is the intent the PendingIntent wraps, and it is reused to launch the
        // activity.
        val opened = shadowOf(notification.fullScreenIntent).savedIntent
        assertEquals(AlarmActivity::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(AlarmActivity::class.java, opened).setup().get()
        // Once connected the screen ends the alarm service; its stop button stops the station.
        assertTrue(idleUntil { screen.controller.controller != null })
        // nextStoppedService records stopService calls, so this proves only that the service was
        // stopped, not that playback ended.
        assertEquals(AlarmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        screen.binding.stopButton.performClick()
        // Buffering counts as still active, so the wait ends only on a settled non-playing state.
        assertTrue(state().toString(), idleUntil { state() != PlaybackStateCompat.STATE_PLAYING && state() != PlaybackStateCompat.STATE_BUFFERING })
        assertTrue(screen.isFinishing)
    }
}
