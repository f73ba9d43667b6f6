/*
 * Opens settings, taps the privacy policy preference, and checks that the dialog fragment added
 * under the preference.dialog tag holds a web view whose last loaded address is the policy page.
 */
package com.tordato.beldanex.screens.preferences

import android.os.Looper
import android.webkit.WebView
import androidx.preference.Preference
import com.garlano.ituner.preference.WebViewPreferenceDialog
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.MainScreenStarter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyPreferenceTest {

    /** The settings' privacy policy entry opens the web view dialog on the app's privacy policy page. */
    @Test
    fun privacyPolicyEntryOpensThePolicyPageInAWebViewDialog() {
        val fragment = MainScreenStarter.openSettings()

        fragment.findPreference<Preference>("pref_key_privacy_policy")!!.performClick()
        // The click shows the dialog through a fragment transaction on the main looper; without
        // idling, the tag lookup finds nothing and the cast fails.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = fragment.parentFragmentManager.findFragmentByTag("preference.dialog") as WebViewPreferenceDialog
        val page = dialog.dialog!!.findViewById<WebView>(R.id.webview)
        // The web view's shadow keeps the address last passed to it for loading, so the check
        // needs no network.
        assertEquals("https://www.radio-app.example/mobile/privacy-policy/", shadowOf(page).lastLoadedUrl)
    }
}
