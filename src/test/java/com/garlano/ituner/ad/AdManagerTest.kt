package com.garlano.ituner.ad

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.prilemex.RadioApplication
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// AdManager is a process-wide object, and the activities of earlier tests keep it bound to their
// applications; instrumenting its package gives this test a class loader, so a process, of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlano.ituner.ad"])
class AdManagerTest {

    /**
     * On the player screen a banner request gets no fill and its place is hidden; the play button's
     * taps count towards the interstitial, which is due at the configured third tap and, with none
     * loaded, shows nothing, so the count is not reset.
     */
    @Test
    fun bannerWithoutFillLeavesNoAdSpaceAndPlaysCountTowardsTheInterstitial() {
        val app = RuntimeEnvironment.getApplication() as RadioApplication
        // Past the first interstitial's grace period: the app was first started an hour ago.
        val prefs = AdPreferencesUseCase(app)
        prefs.firstLaunchTimestamp = System.currentTimeMillis() - 3_600_000L
        prefs.zappingClickCount = 0
        MainScreenStarter.bindService()
        val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val banner = FrameLayout(activity)
        AdManager.onStart(activity, banner)
        assertEquals(View.VISIBLE, banner.visibility)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, banner.visibility)

        val play = activity.findViewById<View>(R.id.ib_sp_detail_play)
        repeat(3) { play.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, prefs.zappingClickCount)
        AdManager.onStop()
    }
}
