/*
 * Tests when the tops menu consent dialog appears. The remote switches come from
 * FirebaseRemoteConfig.BACKEND, a map that the tests fill and that the After hook clears and
 * activates again. The first test goes through the full start: the consent form, then the dialog,
 * its privacy link and Continue. The second creates MainActivity directly, calls showConsentDialog
 * itself, and changes the remote defaults and the backend values between calls.
 */
package com.tordato.beldanex.screens.main

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.texts
import com.tordato.radios.nz.R
import com.tordato.topsmenu.screens.TopsMenuConsentDialog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TopsMenuConsentTest {

    private val app get() = RuntimeEnvironment.getApplication() as BeldaNexApplication

    /**
     * Null while no dialog is added under its tag, and again after it has been dismissed.
     */
    private fun dialogOf(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag(TopsMenuConsentDialog.FRAGMENT_TAG) as TopsMenuConsentDialog?

    @After
    fun noRemoteValues() {
        FirebaseRemoteConfig.BACKEND.clear()
        // Activating after the clear makes the active values drop this test's remote switches too.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /**
     * With the remote switches on, the first start's consent form is followed by the tops menu's
     * consent dialog, which is marked as shown where the app reads it; Continue closes it.
     */
    @Test
    fun firstStartOffersTheTopsMenuDialogAfterTheConsentForm() {
        // Both switches are in the backend before the start, whose flow after the consent form
        // reads them.
        FirebaseRemoteConfig.BACKEND += mapOf("SHOW_TOPS_MENU_DIALOG" to "true", "INIT_TOPS_MENU_SDK" to "true")
        val main = MainScreenStarter.start()
        assertTrue(MainScreenStarter.idleUntil { dialogOf(main)?.view != null })
        // The shown flag is already stored once the dialog's view exists.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(TopsMenuConsentDialog.PREF_DIALOG_DISPLAYED, false))
        val view = dialogOf(main)!!.requireView()
        assertTrue(texts(view).containsAll(listOf(main.getString(R.string.tops_menu_dialog_title), "Continue")))
        // Its privacy policy link opens the privacy policy page over the main screen.
        val message = view.findViewById<TextView>(R.id.message)
        (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java).single().onClick(message)
        // Lets the click's fragment transaction run before the privacy policy page is looked up by
        // its tag.
        MainScreenStarter.idle(100)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("privacy_policy"))

        view.findViewById<Button>(R.id.btn_continue).performClick()
        MainScreenStarter.idle(100)
        assertNull(dialogOf(main))
    }

    /** Only a value from the remote backend shows the dialog, and only once. */
    @Test
    fun dialogShowsOnlyOnARemoteValueAndOnce() {
        // With api false, the API address points at a port where nothing answers, and no splash is
        // gone through.
        MainScreenStarter.bindService(api = false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The consent form it shows is answered, and what follows it has run.
        assertTrue(MainScreenStarter.idleUntil { app.consentManager.hasConsentAnswer() })
        // After the consent answer, extra time lets the steps that follow the form finish before
        // show() is called directly.
        MainScreenStarter.idle(300)
        val show = { app.startupHelper.showConsentDialog(main, "Title", "Message", "Continue"); MainScreenStarter.idle(100) }
        // A default of true alone must not show the dialog, as the two checks below expect.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("SHOW_TOPS_MENU_DIALOG" to true))
        try {
            show()
            assertNull(dialogOf(main))
            assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(TopsMenuConsentDialog.PREF_DIALOG_DISPLAYED, false))

            FirebaseRemoteConfig.BACKEND["SHOW_TOPS_MENU_DIALOG"] = "true"
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
            show()
            // Dismissing sets nothing new; the third call must still show nothing, because the
            // flag stored at the second call is set.
            dialogOf(main)!!.dismiss()
            MainScreenStarter.idle(100)
            show()
            assertNull(dialogOf(main))
        } finally {
            // Resets the default in any case, so a failed check leaves no true default behind.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("SHOW_TOPS_MENU_DIALOG" to false))
        }
    }
}
