package app.ads.init

import ads.appopen.PaidEventForwarder
import android.content.Context
import com.google.android.gms.ads.AdValue
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.screens.MainScreenStarter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    private fun adValue(currency: String, micros: Long): AdValue = ReflectionHelpers.callConstructor(AdValue::class.java,
        from(Int::class.javaPrimitiveType, AdValue.PrecisionType.PRECISE), from(String::class.java, currency), from(Long::class.javaPrimitiveType, micros))

    /**
     * A banner's paid event (the listener AdManager's banners get) reaches BeldaNexApplication.onItem,
     * which reports the lifetime value that AdManager adds up; only USD revenue is added.
     */
    @Test
    fun paidEventReachesTheApplicationWithTheLifetimeValue() {
        val app = RuntimeEnvironment.getApplication() as BeldaNexApplication
        val banner = PaidEventForwarder(AdManager, 1)
        val tracker = app.getSharedPreferences("analytics_tracker", Context.MODE_PRIVATE)
        // Each event's value is written on a thread of its own, so the next event waits for it.
        val ltv = { tracker.getLong("ltv", -1L) }
        banner.onPaidEvent(adValue("EUR", 700_000L))
        assertTrue(MainScreenStarter.idleUntil { ltv() == 0L })
        banner.onPaidEvent(adValue("USD", 1_500_000L))
        assertTrue(MainScreenStarter.idleUntil { ltv() == 1_500_000L })
        banner.onPaidEvent(adValue("USD", 250_000L))
        assertTrue(MainScreenStarter.idleUntil { ltv() == 1_750_000L })
    }
}
