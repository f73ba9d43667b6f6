package app.prilemex

import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RadioApplicationAnalyticsTest {

    /**
     * At start the user properties of the plays and interstitial rates are set from the stored
     * counters: plays and interstitials per session, and the mean of the last five sessions.
     */
    @Test
    fun startSetsTheRateUserPropertiesFromTheStoredCounters() {
        val app = RadioApplication.getInstance()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putLong("pref_ads_ratio_total_successful_plays", 30)
            .putLong("pref_ads_ratio_total_interstitials", 5)
            .putLong("pref_ads_ratio_total_sessions", 10)
            .putString("pref_ads_ratio_last_five_sessions", "1,0,2,1,1")
            .commit()

        // The next start of the app reads them.
        app.onCreate()

        val properties = FirebaseAnalytics.getInstance(app).userProperties
        assertEquals("3.00", properties["plays_sessions_rate"])
        assertEquals("5", properties["interstitials_count"])
        assertEquals("0.50", properties["interstitials_rate"])
        assertEquals("1.00", properties["interstitial_rate_last_5"])
    }
}
