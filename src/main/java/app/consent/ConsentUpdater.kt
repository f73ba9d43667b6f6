/*
 * Pushes a CMP consent string into an ad SDK chosen by value. Case 1 marks GDPR consent as given
 * for Inneractive and passes the string along. Case 3 builds an InMobi GDPR JSON with applies "1",
 * the IAB string and availability true. Every case returns Unit.
 */
package app.consent

import app.cmp.ConsentResult as PersonalityInfo
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.inmobi.sdk.InMobiSdk
import org.json.JSONObject

/**
 * value selects the action. Cases 1 and 3 require info.consentString to be a String, or the cast throws.
 * Other cases return Unit without using it.
 */
class ConsentUpdater(val info: PersonalityInfo, private val value: Int) : () -> Any {
    override operator fun invoke(): Any {
        when (value) {
            0 -> {
                return Unit
            }
            1 -> {
                val checked = info.consentString as String
                // Case 1 always reports consent as granted, whatever the string says; the string
                // reaches Inneractive unchanged.
                InneractiveAdManager.setGdprConsent(true)
                InneractiveAdManager.setGdprConsentString(checked)
                return Unit
            }
            2 -> {
                info.consentString.orEmpty().isBlank()
                return Unit
            }
            3 -> {
                val checked = info.consentString as String
                val json = JSONObject()
                // All three keys go out together in the single updateGDPRConsent call below.
                json.put(InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES, "1")
                json.put(InMobiSdk.IM_GDPR_CONSENT_IAB, checked)
                json.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
                InMobiSdk.updateGDPRConsent(json)
                return Unit
            }
            else -> {
                return Unit
            }
        }
    }
}
