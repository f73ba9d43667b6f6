package balloon

import android.view.View
import app.prilemex.RadioApplication
import com.garlano.ituner.utils.Utils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.texts
import com.tordato.radios.nz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstUseTooltipTest {

    /** The remote config stand-in lives as long as the test process: no tooltips for the next tests. */
    @After
    fun dropTheTooltips() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("TOOLTIPS" to ""))
    }

    /**
     * The remote settings' tooltip for this session shows over the podcasts tab when the main
     * screen first opens, and is stored as shown; the next visit of the main screen does not show
     * it again.
     */
    @Test
    fun theSessionsTooltipShowsOnTheFirstVisitOnly() {
        val app = RuntimeEnvironment.getApplication()
        val message = "Podcasts are here"
        // The app was left a moment ago, so the start goes on in this session: its number is known.
        val module = RadioApplication.instance.appUsageTrackerModule
        module.lastExitedAppTimestamp = Utils.getCurrentTimeInSeconds()
        val session = module.sessionsCount
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("TOOLTIPS" to
            """{"enabled":true,"tooltips":[{"enabled":true,"message":"$message","sessionNumber":$session,"screenType":"podcasts"}]}"""))

        val main = MainScreenStarter.start()

        assertEquals(session, module.sessionsCount)
        val popup = { shadowOf(app).latestPopupWindow }
        assertTrue(idleUntil { popup()?.isShowing == true })
        val shown = popup()!!
        assertTrue(message in texts(shown.contentView))
        val counts = app.getSharedPreferences("com.skydoves.balloon", 0)
        assertEquals(1, counts.getInt("SHOWED_UP$message", 0))

        // Tapping it closes it and opens the podcasts tab.
        shown.contentView.findViewById<View>(com.skydoves.balloon.R.id.balloon_wrapper).performClick()
        MainScreenStarter.idle(100)
        assertFalse(shown.isShowing)
        assertEquals(R.id.tab_podcasts, main.binding.bottomNavigation.selectedItemId)
        main.finish()

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainScreenStarter.idle(1000)
        assertSame(shown, popup())
        assertEquals(1, counts.getInt("SHOWED_UP$message", 0))
        again.finish()
    }
}
