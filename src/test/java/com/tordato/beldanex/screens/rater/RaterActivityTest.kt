package com.tordato.beldanex.screens.rater

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import app.prilemex.RadioApplication
import com.garlano.ituner.usagetracker.AppUsageTrackerLifecycleObserver
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.shownTexts
import com.tordato.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import raterui.FeedbackFragment

@RunWith(RobolectricTestRunner::class)
class RaterActivityTest {

    /**
     * From the app's start with the default settings (from session 5, 2 plays): the rater opens at
     * the session's second successful play, not with fewer sessions, not after a stream error in
     * the session, once a session, and never again once answered.
     */
    @Test
    fun opensAtTheSecondPlayFromTheFifthSessionOnceUntilAnswered() {
        val app = RadioApplication.getInstance()
        val module = app.appUsageTrackerModule
        // The app was left a moment ago in its fourth session, so the start goes on in it.
        repeat(4) { module.incrementSessionsCount() }
        module.lastExitedAppTimestamp = Utils.getCurrentTimeInSeconds()
        MainScreenStarter.start()
        MainScreenStarter.syncCatalogue(known = false)
        // The raters opened so far, in order.
        val raters = mutableListOf<Intent>()
        val opened = { generateSequence { shadowOf(app).nextStartedActivity }.filterTo(raters) { it.component?.className == RaterActivity::class.java.name }.size }
        var plays = 0
        fun playOk(count: Int = 1) = repeat(count) {
            MainScreenStarter.play(if (plays++ % 2 == 0) 1001 else 1002)
            assertTrue(idleUntil { module.raterSuccessfulPlayCount == plays && MainScreenStarter.playing() })
        }
        // A return after more than two hours starts the next session, as the app's observer does.
        fun nextSession() {
            module.lastExitedAppTimestamp -= 3 * 3600
            AppUsageTrackerLifecycleObserver(module).onStart(ProcessLifecycleOwner.get())
            plays = 0
        }

        playOk(3)
        assertEquals(0, opened())

        // Session 5: a stream error this session keeps it closed.
        nextSession()
        StubServer.stop()
        MainScreenStarter.play(1002)
        assertTrue(idleUntil { module.hasRaterReceivedStreamError() })
        StubServer.start()
        playOk(3)
        assertEquals(0, opened())

        // Session 6: the second play opens it, the third does not again.
        nextSession()
        playOk()
        assertEquals(0, opened())
        playOk()
        assertTrue(idleUntil { opened() == 1 })
        val rater = raters.single()
        assertTrue(rater.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals(6, module.raterLastDisplayedSession)
        playOk()
        assertEquals(1, opened())

        // Answered: no rater in later sessions.
        val activity = Robolectric.buildActivity(RaterActivity::class.java, rater).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<android.view.View>(R.id.tv_rater_no).performClick()
        assertTrue(module.wasRaterUsedBefore())
        nextSession()
        playOk(3)
        assertEquals(1, opened())
    }

    /**
     * Enjoy? yes -> rate? yes opens the store page and closes the rater for good; "no" on either
     * screen closes it and records the answer too. Each screen shows its question and answers, and
     * the second one stays when the user leaves and comes back.
     */
    @Test
    fun enjoyYesThenRateOpensStoreAndMarksRated() {
        val module = RadioApplication.getInstance().appUsageTrackerModule
        val controller = Robolectric.buildActivity(RaterActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val answers = listOf(activity.getString(R.string.rater_yes), activity.getString(R.string.rater_no))
        assertEquals(listOf(activity.getString(R.string.rater_enjoy_question)) + answers, shownTexts(activity.binding.container))
        assertFalse(PreferencesHelpers.getBooleanSetting(activity.application, 2132018164, false))
        activity.findViewById<android.view.View>(R.id.tv_rater_yes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(activity.binding.container.id) is FeedbackFragment)
        assertEquals(listOf(activity.getString(R.string.rater_rate_question)) + answers, shownTexts(activity.binding.container))
        assertFalse(module.wasRaterUsedBefore())
        // Leaving the app and coming back keeps the second screen.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(activity.binding.container.id) is FeedbackFragment)
        activity.findViewById<android.view.View>(R.id.tv_rater_yes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("id=" + activity.packageName))
        assertTrue(activity.isFinishing)
        assertTrue(PreferencesHelpers.getBooleanSetting(activity.application, 2132018164, false))
        assertTrue(module.wasRaterUsedBefore())

        // "No" to either question records the answer too, so the rater is not asked again.
        for (yesFirst in listOf(false, true)) {
            PreferencesHelpers.setBooleanSetting(activity.application, 2132018164, false)
            val declined = Robolectric.buildActivity(RaterActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            if (yesFirst) declined.findViewById<android.view.View>(R.id.tv_rater_yes).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            declined.findViewById<android.view.View>(R.id.tv_rater_no).performClick()
            assertTrue(declined.isFinishing)
            assertEquals(null, shadowOf(declined).nextStartedActivity)
            assertTrue(PreferencesHelpers.getBooleanSetting(declined.application, 2132018164, false))
        }
    }
}
