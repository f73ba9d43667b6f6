package com.tordato.beldanex.screens.rater

import android.content.Intent
import android.os.Looper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.beldanex.R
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

    /** Enjoy? yes -> rate? yes opens the store page and closes the rater for good; "no" closes it and records the answer too. */
    @Test
    fun enjoyYesThenRateOpensStoreAndMarksRated() {
        val activity = Robolectric.buildActivity(RaterActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PreferencesHelpers.getBooleanSetting(activity.application, 2132018164, false))
        activity.findViewById<android.view.View>(R.id.tv_rater_yes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(activity.binding.container.id) is FeedbackFragment)
        activity.findViewById<android.view.View>(R.id.tv_rater_yes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("id=" + activity.packageName))
        assertTrue(activity.isFinishing)
        assertTrue(PreferencesHelpers.getBooleanSetting(activity.application, 2132018164, false))

        // "No" to the enjoy question records the answer too, so the rater is not asked again.
        PreferencesHelpers.setBooleanSetting(activity.application, 2132018164, false)
        val declined = Robolectric.buildActivity(RaterActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        declined.findViewById<android.view.View>(R.id.tv_rater_no).performClick()
        assertTrue(declined.isFinishing)
        assertTrue(PreferencesHelpers.getBooleanSetting(declined.application, 2132018164, false))
    }
}
