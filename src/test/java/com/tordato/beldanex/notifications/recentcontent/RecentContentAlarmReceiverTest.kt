package com.tordato.beldanex.notifications.recentcontent

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.media.MediaBrowserServiceCompat
import app.prilemex.RadioApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.SessionCommands
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.stubserver.StubServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecentContentAlarmReceiverTest {

    /** The recent-content alarm posts the recents as the notification's actions; one tapped plays that item and clears it. */
    @Test
    fun alarmPostsTheRecentsAndAnActionPlaysIt() {
        ApiConfig.configure(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${StubServer.start(0)}/")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = RadioApplication.getInstance()
        assertTrue(DataProviderApi.syncCatalogue(app.daoSession))
        PreferencesHelpers.setStringSetting(app, R.string.pref_key_location_values, "NZ-AUK")
        UserContentRepository().createRecent(Radio.get(app.daoSession, 1002L)!!)
        val media = Robolectric.buildService(MediaService2::class.java).create().get()
        SessionCommands.deliverTo(media)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService2::class.java),
            media.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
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

    private fun idleUntil(done: () -> Boolean): Boolean {
        for (step in 0 until 150) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }
}
