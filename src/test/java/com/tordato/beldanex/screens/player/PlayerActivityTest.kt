package com.tordato.beldanex.screens.player

import android.os.Looper
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.radios.nz.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    /** The player screen opens with its sliding player panel, and closing the panel closes the screen. */
    @Test
    fun playerScreenShowsThePanelAndClosesWithIt() {
        MainScreenStarter.bindService()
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
