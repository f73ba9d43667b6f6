/*
 * Wraps one of two consent actions as a no-argument function returning Unit. Kind 0 passes flag to
 * MyTrafficTask.setEnabled for the application; any other kind turns flag into InMobi's
 * GDPR-applies value and sends the consent string.
 */
package app.consent

import app.mytraffic.MyTrafficTask
import com.tordato.beldanex.BeldaNexApplication
import com.inmobi.sdk.InMobiSdk
import org.json.JSONObject

/**
 * kind 0 holds a BeldaNexApplication and toggles MyTrafficTask. Any other kind holds a
 * consent string for InMobi.
 */
class GdprConsentSetter private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val data: Any
) : () -> Any {
    /**
     * Each public constructor sets kind to match the type of data, so the casts in invoke match
     * what was stored.
     */
    constructor(application: BeldaNexApplication, flag: Boolean) : this(0, flag, application)
    constructor(flag: Boolean, s: String) : this(1, flag, s)

    override operator fun invoke(): Any {
        when (kind) {
            0 -> {
                MyTrafficTask.setEnabled(data as BeldaNexApplication, flag)
                return Unit
            }
            else -> {
                val jsonObj = JSONObject()
                val value = if (flag) "1" else "0"
                jsonObj.put(InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES, value)
                // With flag false, only applies "0" is sent. With flag true, applies "1", the
                // string and availability true are all sent.
                if (flag) {
                    jsonObj.put(InMobiSdk.IM_GDPR_CONSENT_IAB, data as String)
                    jsonObj.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
                }
                InMobiSdk.updateGDPRConsent(jsonObj)
                return Unit
            }
        }
    }
}
