package com.tordato.beldanex.notifications.recentcontent

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.Radio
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

    /** The recent-content alarm posts the recents as the notification's actions; one tapped plays that item and clears it. */
    @Test
    fun alarmPostsTheRecentsAndAnActionPlaysIt() {
        MainScreenStarter.bindService()
        val app = MainScreenStarter.syncCatalogue()
        UserContentRepository().createRecent(Radio.get(app.daoSession, 1002L)!!)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        app.sendBroadcast(Intent("com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS").setPackage(app.packageName))
        assertTrue(idleUntil { notifications.getNotification(1110) != null })
        val action = notifications.getNotification(1110).actions.single()
        assertEquals("Auckland News Talk", action.title.toString())

        app.sendBroadcast(shadowOf(action.actionIntent).savedIntent)
        assertTrue(idleUntil { MainScreenStarter.playbackState()?.state == PlaybackStateCompat.STATE_PLAYING })
        assertEquals("Radio:1002", MainScreenStarter.shownMediaId())
        assertNull(notifications.getNotification(1110))
    }
}
