package app.prilemex

import adsratio.AdsRatioStats
import android.app.Activity
import android.content.Context
import com.tordato.beldanex.BeldaNexApplication
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

@RunWith(RobolectricTestRunner::class)
class AdsRatioStatsTest {

    /**
     * A screen coming to the foreground starts a session: the ended session's interstitials go into
     * the last five and the counters are stored; the next start of the app reads them back.
     */
    @Test
    fun sessionCountersAreStoredAndReadBackAtTheNextStart() {
        val app = RuntimeEnvironment.getApplication() as BeldaNexApplication
        AdsRatioStats.totalSuccessfulPlays = 9L
        AdsRatioStats.totalInterstitials = 5L
        AdsRatioStats.totalSessions = 4L
        AdsRatioStats.currentSessionInterstitials = 2
        AdsRatioStats.lastFiveSessions = intArrayOf(1, 0, 3, 0, 0)
        AdsRatioStats.nextWriteIndex = 1
        Robolectric.buildActivity(Activity::class.java).setup()

        // The next start: a new application reads the stored counters as RadioApplication does.
        AdsRatioStats.totalSuccessfulPlays = 0L
        AdsRatioStats.totalInterstitials = 0L
        AdsRatioStats.totalSessions = 0L
        AdsRatioStats.lastFiveSessions = AdsRatioStats.defaultLastFiveSessions
        AdsRatioStats.nextWriteIndex = -1
        val next = BeldaNexApplication()
        ReflectionHelpers.callInstanceMethod<Any>(next, "attachBaseContext", from(Context::class.java, app.baseContext))
        next.onCreate()
        assertEquals(listOf(9L, 5L, 5L), listOf(AdsRatioStats.totalSuccessfulPlays, AdsRatioStats.totalInterstitials, AdsRatioStats.totalSessions))
        assertArrayEquals(intArrayOf(1, 2, 3, 0, 0), AdsRatioStats.lastFiveSessions)
        assertEquals(listOf(0, 2), listOf(AdsRatioStats.currentSessionInterstitials, AdsRatioStats.nextWriteIndex))
    }
}
