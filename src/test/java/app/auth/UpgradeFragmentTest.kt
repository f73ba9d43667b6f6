package app.auth

import android.view.View
import android.widget.TextView
import app.billing.FakeStore
import app.prilemex.RadioApplication
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.garlano.ituner.application.AppSettingsManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpgradeFragmentTest {

    /** Opens the upgrade dialog as the settings' upgrade entry does and waits for the store's price. */
    private fun openUpgrade(main: MainActivity): UpgradeFragment {
        val dialog = UpgradeFragment()
        dialog.show(main.supportFragmentManager, null)
        // The price's row shows once the store's answer is in.
        val price = { dialog.view?.let { (dialog.binding.priceText as TextView).takeIf { dialog.binding.buttonContainer!!.visibility == View.VISIBLE }?.text?.toString() } }
        assertTrue(MainScreenStarter.idleUntil { price() != null })
        assertEquals("€2.99", price())
        // Beside it the higher "compare" price: 2.5 times, down to a whole unit, plus .79.
        assertEquals("€7.79", (dialog.binding.emailSupport as TextView).text.toString())
        return dialog
    }

    /** The dialog lists the store's price; buying from the unpaid store leaves the app free (ads stay). */
    @Test
    fun upgradeScreenShowsThePriceAndAnUnpaidPurchaseKeepsAds() {
        val main = MainScreenStarter.start()
        val app = RadioApplication.getInstance()
        val store = FakeStore.connect(app, FakeStore.keyPair(), paid = false)
        val dialog = openUpgrade(main)

        dialog.binding.buttonContainer!!.performClick()

        assertTrue(MainScreenStarter.idleUntil { store.flows == 1 })
        MainScreenStarter.idle(200)
        assertFalse(dialog.isAdded)
        assertTrue(AppSettingsManager.getInstance().isFree)
        assertFalse(app.sdkInitializer.isAppPurchased())
    }

    /**
     * A purchase with a forged signature unlocks nothing; the paid store's purchase is acknowledged,
     * reported and unlocks the app (no ads), and a restart restores it from the store, while an
     * unpaid store at a restart locks the app again.
     */
    @Test
    fun paidPurchaseUnlocksTheAppAndIsRestoredAtRestart() {
        val main = MainScreenStarter.start()
        val app = RadioApplication.getInstance()
        val keys = FakeStore.keyPair()
        val store = FakeStore.connect(app, keys, paid = true)
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        app.billingManager.purchasesListener.onPurchasesUpdated(ok, listOf(store.purchase(FakeStore.keyPair())))
        assertTrue(AppSettingsManager.getInstance().isFree)
        assertTrue(store.acknowledged.isEmpty())

        openUpgrade(main).binding.buttonContainer!!.performClick()

        assertTrue(MainScreenStarter.idleUntil { !AppSettingsManager.getInstance().isFree })
        assertEquals(listOf("token-1"), store.acknowledged)
        assertTrue(FirebaseAnalytics.getInstance(app).events.contains("purchase"))

        // A restart after the stored unlock was lost (a new install): the store's purchase restores it.
        app.sdkInitializer.purchaseVerificationFailed()
        assertTrue(AppSettingsManager.getInstance().isFree)
        FakeStore.connect(app, keys, paid = true, store = store)
        assertTrue(MainScreenStarter.idleUntil { !AppSettingsManager.getInstance().isFree })
        // A store that holds no purchase locks the app again at the next start.
        FakeStore.connect(app, keys, paid = false)
        assertTrue(MainScreenStarter.idleUntil { AppSettingsManager.getInstance().isFree })
    }
}
