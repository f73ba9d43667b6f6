/*
 * Passes one consent decision to an ad network chosen by caseIndex. Index 0 goes to HyBid's user
 * data manager, and any other index sets Vungle's GDPR status with version "1.0.0".
 */
package app.prilemex

import app.adnetworks.AdNetworkTokens
import com.vungle.ads.VunglePrivacySettings
import net.pubnative.lite.sdk.HyBid

internal class ConsentFlagTask(
    private val granted: Boolean,
    private val caseIndex: Int
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val appToken = AdNetworkTokens.hyBidAppToken
                // A blank token, as stored by SdkInitTask step 2, means HyBid was not initialized,
                // so no consent is sent.
                if (!appToken.isBlank()) {
                    val userDataManager = HyBid.getUserDataManager()
                    if (granted) userDataManager.grantConsent() else userDataManager.denyConsent()
                }
            }

            1 -> VunglePrivacySettings.setGDPRStatus(granted, "1.0.0")
            else -> VunglePrivacySettings.setGDPRStatus(granted, "1.0.0")
        }
    }
}
