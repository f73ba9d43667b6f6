/*
 * Gates a third-party SDK and a consent dialog on two Firebase Remote Config flags, plus a
 * shared-preferences flag marking that the dialog was shown. showConsentDialog writes that flag
 * and shows the dialog. changeConsent combines all three flags to start the SDK with the user's
 * consent, disable it, or leave it alone.
 */
package com.tordato.topsmenu.data

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import com.tordato.topsmenu.data.sdk.TopsMenuSdk
import com.tordato.topsmenu.screens.TopsMenuConsentDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class TopsMenuResource(
    private val application: Application,
) : TopsMenuDataSource {

    companion object {
        /**
         * True only when the key exists and its value came from activated remote config. Defaults
         * or a missing key give false, so no dialog before a fetch.
         */
        private fun remoteShouldDisplayDialog(): Boolean {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val remoteConfigAllValues = firebaseRemoteConfig.all
            val remoteGotShouldDisplayDialog = firebaseRemoteConfig.getValue("SHOW_TOPS_MENU_DIALOG")

            return when {
                !remoteConfigAllValues.contains("SHOW_TOPS_MENU_DIALOG") -> false
                remoteGotShouldDisplayDialog.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE -> remoteGotShouldDisplayDialog.asBoolean()
                else -> false
            }
        }

        /**
         * Three-state: null when the key is missing or not remotely sourced, so callers can tell
         * "no decision" from an explicit false.
         */
        private fun remoteShouldInitSdk(): Boolean? {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val remoteConfigAllValues = firebaseRemoteConfig.all
            val remoteGotShouldInitSdk = firebaseRemoteConfig.getValue("INIT_TOPS_MENU_SDK")

            return when {
                !remoteConfigAllValues.contains("INIT_TOPS_MENU_SDK") -> null
                remoteGotShouldInitSdk.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE -> remoteGotShouldInitSdk.asBoolean()
                else -> null
            }
        }
    }

    private val sdk by lazy { TopsMenuSdk() }
    private val sharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(application)
    }

    private val hasBeenDisplayed: Boolean
        get() = sharedPreferences.getBoolean(TopsMenuConsentDialog.PREF_DIALOG_DISPLAYED, false)

    override fun changeConsent(consent: Boolean) {
        val shouldDisplayDialog = remoteShouldDisplayDialog()
        // With no remote init decision, the consent change is dropped, not stored for later.
        val shouldInitSdk = remoteShouldInitSdk() ?: return

        when {
            // A remote false disables the SDK whatever the consent value.
            !shouldInitSdk -> updateSdkState(false)

            // While the dialog flag is on, consent is applied only once the dialog has been shown.
            // Example: dialog=true, init=true, not yet shown → returns untouched.
            shouldDisplayDialog -> if (!hasBeenDisplayed) return else updateSdkState(consent)

            (!shouldDisplayDialog && shouldInitSdk) -> updateSdkState(consent)

            else -> Unit
        }
    }

    override fun showConsentDialog(
        activity: AppCompatActivity,
        title: String,
        message: String,
        continueText: String,
    ) {
        // The fragment-tag lookup stops a second copy from stacking when this is called again
        // before the first is dismissed.
        if (hasBeenDisplayed || !remoteShouldDisplayDialog() || activity.supportFragmentManager.findFragmentByTag(TopsMenuConsentDialog.FRAGMENT_TAG) != null) return

        // Written before show(), so the dialog is not offered again even if the user never
        // finishes it.
        sharedPreferences.edit {
            putBoolean(TopsMenuConsentDialog.PREF_DIALOG_DISPLAYED, true)
        }

        TopsMenuConsentDialog().apply {
            arguments = bundleOf(
                TopsMenuConsentDialog.ARG_TITLE to title,
                TopsMenuConsentDialog.ARG_MESSAGE to message,
                TopsMenuConsentDialog.ARG_CONTINUE_TEXT to continueText,
                TopsMenuConsentDialog.ARG_PRIVACY_POLICY_URL to TopsMenuConsentDialog.PRIVACY_POLICY_URL_TO_REPLACE
            )
        }.show(activity.supportFragmentManager, TopsMenuConsentDialog.FRAGMENT_TAG)
    }

    /**
     * Rereads the init flag; null returns without any SDK call.
     */
    private fun updateSdkState(consent: Boolean) {
        when (remoteShouldInitSdk() ?: return) {
            true -> sdk.initSdk(application, consent)
            false -> sdk.disableSdk(application)
        }
    }
}
