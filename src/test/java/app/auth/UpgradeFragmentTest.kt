package app.auth

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import app.billing.FakeStore
import app.prilemex.RadioApplication
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.garlano.ituner.application.AppSettingsManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.MainScreenStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpgradeFragmentTest {

    /**
     * Waits for the connected store's price, which brings the upgrade entry into the settings, and
     * opens the upgrade dialog from it; the dialog shows the store's price.
     */
    private fun openUpgrade(app: RadioApplication): UpgradeFragment {
        assertTrue(MainScreenStarter.idleUntil { app.billingManager.productPrices.isNotEmpty() })
        val settings = MainScreenStarter.openSettings()
        settings.findPreference<Preference>(app.getString(R.string.pref_key_upgrade))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = settings.requireActivity().supportFragmentManager.fragments.filterIsInstance<UpgradeFragment>().single()
        // The price's row shows once the store's answer is in.
        val price = { dialog.view?.let { (dialog.binding.priceText as TextView).takeIf { dialog.binding.buttonContainer!!.visibility == View.VISIBLE }?.text?.toString() } }
        assertTrue(MainScreenStarter.idleUntil { !price().isNullOrEmpty() })
        assertEquals("€2.99", price())
        // Beside it the higher "compare" price: 2.5 times, down to a whole unit, plus .79.
        assertEquals("€7.79", (dialog.binding.emailSupport as TextView).text.toString())
        return dialog
    }

    /**
     * With the unpaid store connected the settings offer the upgrade, whose dialog lists the store's
     * price; buying ends cancelled and leaves the app free (ads stay).
     */
    @Test
    fun upgradeScreenShowsThePriceAndAnUnpaidPurchaseKeepsAds() {
        MainScreenStarter.start()
        val app = RadioApplication.getInstance()
        val store = FakeStore.connect(app, FakeStore.keyPair(), paid = false)
        val dialog = openUpgrade(app)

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
        MainScreenStarter.start()
        val app = RadioApplication.getInstance()
        val keys = FakeStore.keyPair()
        val store = FakeStore.connect(app, keys, paid = true)
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        app.billingManager.purchasesListener.onPurchasesUpdated(ok, listOf(store.purchase(FakeStore.keyPair())))
        assertTrue(AppSettingsManager.getInstance().isFree)
        assertTrue(store.acknowledged.isEmpty())

        openUpgrade(app).binding.buttonContainer!!.performClick()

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
