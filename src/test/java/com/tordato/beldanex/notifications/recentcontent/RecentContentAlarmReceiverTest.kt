package com.tordato.beldanex.notifications.recentcontent

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.prilemex.RadioApplication
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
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
        val media = MainScreenStarter.bindService()
        val app = RadioApplication.getInstance()
        assertTrue(DataProviderApi.syncCatalogue(app.daoSession))
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_location_values, "NZ-AUK")
        UserContentRepository().createRecent(Radio.get(app.daoSession, 1002L)!!)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        app.sendBroadcast(Intent("com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS").setPackage(app.packageName))
        assertTrue(idleUntil { notifications.getNotification(1110) != null })
        val action = notifications.getNotification(1110).actions.single()
        assertEquals("Auckland News Talk", action.title.toString())

        app.sendBroadcast(shadowOf(action.actionIntent).savedIntent)
        assertTrue(idleUntil { media.mediaSession.controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING })
        assertEquals("Radio:1002", media.metadataBuilder.build().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        assertNull(notifications.getNotification(1110))
    }
}
