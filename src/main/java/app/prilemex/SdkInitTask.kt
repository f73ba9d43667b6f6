/*
 * Runs one ad or analytics setup step picked by caseIndex. Each step 0 to 4 returns Unit, and any
 * other index returns the default SharedPreferences instead. The steps cover AppLovin, Criteo,
 * HyBid and Tappx setup, plus mapping IAB TCF purpose flags to Firebase Analytics consent for
 * every analytics provider. Step 2 stores the HyBid token that ConsentFlagTask later checks before
 * it sends consent.
 */
package app.prilemex

import android.content.Context
import android.content.pm.ApplicationInfo
import app.adnetworks.AdNetworkTokens
import androidx.preference.PreferenceManager as PreferenceHelper
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus as ConsentState
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType as ConsentCategory
import com.tordato.beldanex.R
import timber.log.Timber
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.criteo.publisher.Criteo
import com.criteo.publisher.CriteoInitException
import com.tappx.sdk.android.Tappx
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.vpaid.enums.AudioState

/** Runs one SDK setup step selected by [caseIndex]; the last step returns the default preferences. */
internal class SdkInitTask(
    private val context: RadioApplication,
    private val caseIndex: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // AppLovin is initialized only in debuggable builds, and other builds skip this
                // step entirely.
                if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    val sdkInitializationConfiguration = AppLovinSdkInitializationConfiguration
                        .builder("YOUR_APPLOVIN_SDK_KEY", context)
                        .setMediationProvider("admob")
                        .build()
                    AppLovinSdk.getInstance(context).initialize(sdkInitializationConfiguration, null)
                }
            }

            1 -> {
                try {
                    Timber.d("Calling Criteo.Builder() init")
                    Criteo.Builder(context, "YOUR_CRITEO_PUBLISHER_ID")
                        .debugLogsEnabled(false)
                        .init()
                } catch (e: CriteoInitException) {
                    // An init failure is only printed, so the step returns Unit as if it had
                    // succeeded.
                    e.printStackTrace()
                }
            }

            2 -> {
                val string = context.getString(R.string.pubnative_app_token)
                // Stored even when blank, so later consent calls can tell that HyBid was never
                // initialized.
                AdNetworkTokens.hyBidAppToken = string
                if (!string.isBlank()) {
                    HyBid.initialize(string, context)
                    HyBid.setLocationUpdatesEnabled(false)
                    HyBid.setVideoAudioStatus(AudioState.MUTED)
                }
            }

            3 -> {
                val privacyManager = Tappx.getPrivacyManager(context)
                privacyManager.setAutoPrivacyDisclaimerEnabled(false)
            }

            4 -> {
                // Reads IAB TCF strings from the default preferences, and a missing key counts as
                // no purposes.
                val tcf = PreferenceHelper.getDefaultSharedPreferences(context)
                val s = tcf.getString("IABTCF_PurposeConsents", null)
                val purposeConsents = s.splitAtPurpose()
                val s2 = tcf.getString("IABTCF_PurposeLegitimateInterests", null)
                val purposeLegitimateInterests = s2.splitAtPurpose()

                // A purpose counts if it has either consent or legitimate interest. For example,
                // consents "1011" and interests "0000001" give {1, 3, 4, 7}, which grants all four
                // Firebase types.
                val purposes = purposeConsents union purposeLegitimateInterests
                val hasGoogleAccess = 1 in purposes
                val hasAdUserData = 1 in purposes && 7 in purposes
                val hasPersonalization = 3 in purposes && 4 in purposes
                // The same consent map is applied to each provider's analytics instance, and with
                // no providers nothing is set.
                for (tracker in context.analyticsReporter.providers) {
                    val consent = linkedMapOf(
                        ConsentCategory.AD_STORAGE to hasGoogleAccess.consentStatus(),
                        ConsentCategory.ANALYTICS_STORAGE to hasGoogleAccess.consentStatus(),
                        ConsentCategory.AD_USER_DATA to hasAdUserData.consentStatus(),
                        ConsentCategory.AD_PERSONALIZATION to hasPersonalization.consentStatus()
                    )
                    tracker.analytics.setConsent(consent)
                }
            }

            else -> return PreferenceHelper.getDefaultSharedPreferences(context)
        }
        // Reached by every numbered step, including ones that skipped their work.
        return Unit
    }
}

/** TCF purpose ids (1 to 11) whose flag in this bit string is '1'; empty when missing or blank. */
private fun String?.splitAtPurpose(): List<Int> {
    if (this == null || isBlank()) return emptyList()
    val purposes = IntArray(11) { it + 1 }
    // Only the first 11 characters are read, and a shorter string yields fewer purposes: "01"
    // gives [2].
    return purposes.filter { it > 0 && length >= it && this[it - 1] == '1' }
}

private fun Boolean.consentStatus(): ConsentState = if (this) ConsentState.GRANTED else ConsentState.DENIED
