package app.consent3

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.prilemex.RadioApplication
import app.ui.WebViewDialogFragment
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.tordato.beldanex.R

/**
 * The consent role of ConsentUtils: the privacy settings (the consent form again), the privacy
 * policy page, whether the user has answered the consent form, and the IAB TCF purpose consents
 * the form stored in the default preferences.
 */
object PrivacyConsent {

    /** Shows the consent form again, so the user can change the choice. */
    @JvmStatic
    fun openPrivacySettings(activity: Activity) {
        RadioApplication.instance.consentManager.showConsentForm(activity, false)
    }

    /** Shows the privacy policy page in a web view dialog. */
    @JvmStatic
    fun showPrivacyPolicy(activity: FragmentActivity) {
        val dialog = WebViewDialogFragment()
        dialog.arguments = Bundle().apply {
            putString("ARG_WEBVIEW_URL", activity.getString(R.string.settings_privacy_policy_url))
        }
        dialog.show(activity.supportFragmentManager, "privacy_policy")
    }

    /** True once the consent form was answered, or when no consent is needed. */
    @JvmStatic
    fun hasConsent(context: Context): Boolean {
        val status = UserMessagingPlatform.getConsentInformation(context).consentStatus
        return status == ConsentInformation.ConsentStatus.OBTAINED || status == ConsentInformation.ConsentStatus.NOT_REQUIRED
    }

    /** True when the GDPR applies to the user, as the consent form stored it. */
    @JvmStatic
    fun isApplicable(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getInt("IABTCF_gdprApplies", 0) == 1

    /** The purposes 1 to 11 that have consent; "1010000000" gives [1, 3]. */
    @JvmStatic
    fun getConsentedPurposeIds(context: Context): List<Int> {
        val purposeConsents = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("IABTCF_PurposeConsents", null) ?: return emptyList()
        if (purposeConsents.isBlank()) {
            return emptyList()
        }
        return (1..11).filter { isPurposeConsented(it, purposeConsents) }
    }

    /** purposeId is 1-based; zero, negative or past-end ids are false. */
    @JvmStatic
    fun isPurposeConsented(purposeId: Int, consents: String): Boolean =
        purposeId > 0 && consents.length >= purposeId && consents[purposeId - 1] == '1'
}
