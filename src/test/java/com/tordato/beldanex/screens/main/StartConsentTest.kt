package com.tordato.beldanex.screens.main

import app.ads.init.AdManager
import app.cmp.ConsentResult
import app.consent.CmpConsentListener
import app.consent3.PrivacyConsent
import app.consentapi.ConsentListener
import app.prilemex.RadioApplication
import com.tordato.beldanex.screens.MainScreenStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartConsentTest {

    /**
     * At the first start the consent state is asked for, the ad networks start (each then forwards
     * consent changes) before the app's own consent listener, and the main screen shows the consent
     * form once; its answer is stored where the app reads it, and only then are the ad managers
     * built. A second start of the main screen does not ask again.
     */
    @Test
    fun firstStartAsksConsentOnceAndStartsTheAdsAfterIt() {
        val app = RuntimeEnvironment.getApplication() as RadioApplication
        // AdManager is an object of the process: it starts here as in a new process.
        AdManager.needsConsent = true
        AdManager.interstitialManager = null
        // For each form shown: whether the ad managers were built already.
        val shown = mutableListOf<Boolean>()
        app.consentManager.addListener(object : ConsentListener {
            override fun onFormShown(afterInit: Boolean) { shown += AdManager.interstitialManager != null }
            override fun onConsentResult(afterInit: Boolean, result: ConsentResult) {}
            override fun onConsentUpdated(enabled: Boolean) {}
        })

        MainScreenStarter.start()
        assertTrue(MainScreenStarter.idleUntil { AdManager.interstitialManager != null })
        assertEquals(listOf(false), shown)
        assertTrue(app.consentManager.hasConsentAnswer() && PrivacyConsent.hasConsent(app))
        assertEquals((1..11).toList(), PrivacyConsent.getConsentedPurposeIds(app))
        val listeners = app.consentManager.listeners.toList()
        assertTrue(listeners.any { it is app.prilemex.ConsentListener } && listeners.last() is CmpConsentListener)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        MainScreenStarter.idle(500)
        assertEquals(1, shown.size)
    }
}
