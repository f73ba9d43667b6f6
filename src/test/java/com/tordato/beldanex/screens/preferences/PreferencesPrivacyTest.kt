/*
 * Checks through the consent manager's listener that the settings entry stored under the
 * pref_key_backup_restore key brings up the consent form on each tap. The listener counts form
 * showings, then the settings fragment is opened, and each tap is followed by draining the main
 * looper before the count is read.
 */
package com.tordato.beldanex.screens.preferences

import android.os.Looper
import androidx.preference.Preference
import app.cmp.ConsentResult
import app.consent3.PrivacyConsent
import app.consentapi.ConsentListener
import app.prilemex.RadioApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.MainScreenStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreferencesPrivacyTest {

    /** The settings' privacy entry shows the consent form once the consent state is known, and again on each tap. */
    @Test
    fun privacyEntryShowsTheConsentFormEachTime() {
        val app = RuntimeEnvironment.getApplication() as RadioApplication
        // Counts only onFormShown calls; consent results and updates leave it unchanged.
        var shown = 0
        app.consentManager.addListener(object : ConsentListener {
            override fun onFormShown(afterInit: Boolean) { shown++ }
            override fun onConsentResult(afterInit: Boolean, result: ConsentResult) {}
            override fun onConsentUpdated(enabled: Boolean) {}
        })
        val fragment = MainScreenStarter.openSettings()
        val privacy = fragment.findPreference<Preference>(app.getString(R.string.pref_key_backup_restore))!!

        fragment.onPreferenceTreeClick(privacy)
        // The form is shown from posted work, so the main looper has to be idled before the count
        // reflects the tap.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shown)
        // Consent is recorded after the first showing, and the second tap must still raise the
        // count to 2, so a stored consent does not stop the form from showing.
        assertTrue(PrivacyConsent.hasConsent(app))
        fragment.onPreferenceTreeClick(privacy)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, shown)
    }
}
