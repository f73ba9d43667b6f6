package com.tordato.beldanex.screens.player

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.media.MediaBrowserServiceCompat
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.mytuner.dataprovider.api.ApiConfig
import com.tordato.radios.nz.R
import com.tordato.stubserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    /** The player screen opens with its sliding player panel, and closing the panel closes the screen. */
    @Test
    fun playerScreenShowsThePanelAndClosesWithIt() {
        // The API address setting points at the stand-in server on a free port of this machine.
        ApiConfig.configure(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${StubServer.start(0)}/")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // The screens bind the media service; Robolectric hands them the binder of a started one.
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MediaService2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService2::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = activity.supportFragmentManager.findFragmentById(R.id.sliding_player_fragment)
        assertTrue(panel is SlidingPlayerFragment && panel.isResumed)
        activity.closePanel()
        assertTrue(activity.isFinishing)
        val sliding = Robolectric.buildActivity(SlidingPlayerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sliding.playerWrapper != null)
    }
}
