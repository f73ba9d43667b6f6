package com.tordato.beldanex.screens.preferences

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.Preference
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.preference.WebViewPreferenceDialog
import com.tordato.beldanex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyPreferenceTest {

    /** The settings' privacy policy entry opens the web view dialog on the app's privacy policy page. */
    @Test
    fun privacyPolicyEntryOpensThePolicyPageInAWebViewDialog() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric binds no service by itself: the media browsers get the real service's binder.
        val media = Robolectric.buildService(MediaService2::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService2::class.java),
            media.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val activity = Robolectric.buildActivity(SettingsDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main) as PreferencesFragment

        fragment.findPreference<Preference>("pref_key_privacy_policy")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = fragment.parentFragmentManager.findFragmentByTag("preference.dialog") as WebViewPreferenceDialog
        val page = dialog.dialog!!.findViewById<WebView>(R.id.webview)
        assertEquals("https://www.radio-app.example/mobile/privacy-policy/", shadowOf(page).lastLoadedUrl)
    }
}
