/*
 * Follows the recent-content suggestions: the app start schedules one daily repeating alarm
 * carrying the suggestions action, and rescheduling leaves its trigger time unchanged. Firing the
 * alarm posts notification 1110 with one action per recent station. Broadcasting an action's saved
 * intent plays that station and removes the notification. Recents are created before the alarm
 * fires so the notification has entries to list.
 */
package com.tordato.beldanex.notifications.recentcontent

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.beldanex.scheduleSuggestions
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecentContentAlarmReceiverTest {

    /**
     * The start sets the daily recent-content alarm once; fired, it posts the recents as the
     * notification's actions; one tapped plays the item it names and clears the notification.
     */
    @Test
    fun startSetsTheAlarmThatPostsTheRecentsAndAnActionPlaysIt() {
        MainScreenStarter.start()
        val app = MainScreenStarter.syncCatalogue()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Filtering by action keeps other scheduled alarms out, and the lambda reads the current
        // schedule on each call.
        val suggestions = { alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == "com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS" } }
        val alarm = suggestions().single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        // The next start's job leaves the alarm set as it was, not put off by the time since.
        scheduleSuggestions(app)
        // A one-element list equal to the old trigger time rules out both a moved alarm and a
        // duplicate.
        assertEquals(listOf(alarm.triggerAtTime), suggestions().map { it.triggerAtTime })

        // The titles are compared as a set below, since the order of the actions is not fixed.
        val ids = mapOf("Auckland News Talk" to "Radio:1002", "Capital Jazz" to "Radio:1003")
        UserContentRepository().createRecent(Radio.get(app.daoSession, 1002L)!!)
        UserContentRepository().createRecent(Radio.get(app.daoSession, 1003L)!!)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        alarms.fireAlarm(alarm)
        assertTrue(idleUntil { notifications.getNotification(1110) != null })
        val actions = notifications.getNotification(1110).actions
        assertEquals(ids.keys, actions.map { it.title.toString() }.toSet())

        // The action's saved intent is broadcast directly instead of sending the PendingIntent.
        app.sendBroadcast(shadowOf(actions[0].actionIntent).savedIntent)
        assertTrue(idleUntil { MainScreenStarter.playbackState()?.state == PlaybackStateCompat.STATE_PLAYING })
        // Whichever recent comes first, the expected media id is looked up by its title.
        assertEquals(ids[actions[0].title.toString()], MainScreenStarter.shownMediaId())
        // Tapping the action also clears the notification.
        assertNull(notifications.getNotification(1110))
    }
}
