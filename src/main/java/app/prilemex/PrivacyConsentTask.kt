/*
 * Applies a stored consent result to one ad SDK chosen by caseIndex. Index 0 sets AppLovin user
 * consent from a vendor grant, and 1 sets Tappx consent from the overall answer. Any other index
 * writes a Unity Ads gdpr.consent metadata flag from another vendor grant.
 */
package app.prilemex

import app.cmp.ConsentResult as ConsentData
import app.cmp.VendorConsents
import com.applovin.sdk.AppLovinPrivacySettings
import com.tappx.sdk.android.Tappx
import com.tappx.sdk.android.TappxPrivacyManager
import com.unity3d.ads.metadata.MetaData

internal class PrivacyConsentTask(
    private val context: RadioApplication,
    private val consentHolder: ConsentData,
    private val caseIndex: Int
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // Throws ClassCastException if vendorConsents is not a VendorConsents, and the
                // same holds for the last branch.
                val granted = (consentHolder.vendorConsents as VendorConsents).isVendorGranted("1301")
                AppLovinPrivacySettings.setHasUserConsent(granted, context)
            }

            1 -> {
                val holder = consentHolder
                val granted = holder.isConsentGiven()
                val privacyManager: TappxPrivacyManager = Tappx.getPrivacyManager(context)
                if (granted) {
                    privacyManager.grantPersonalInfoConsent()
                    // The consent string is sent only on grant and must be non-null here, or the
                    // cast throws.
                    privacyManager.setGDPRConsent(holder.consentString as String)
                } else {
                    privacyManager.denyPersonalInfoConsent()
                }
            }

            else -> {
                val granted = (consentHolder.vendorConsents as VendorConsents).isVendorGranted("3234")
                val metaData = MetaData(context)
                metaData["gdpr.consent"] = granted
                metaData.commit()
            }
        }
    }
}
