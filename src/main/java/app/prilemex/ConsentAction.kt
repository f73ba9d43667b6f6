/*
 * Applies one ad SDK's consent choice when invoked as a no-argument function. The mode picks the
 * SDK: modes 0 and 1 both set the MBridge consent status, and any other mode stores the choice as
 * Unity Ads metadata.
 */
package app.prilemex

import com.mbridge.msdk.out.MBridgeSDKFactory
import com.unity3d.ads.metadata.MetaData

class ConsentAction(
    val application: RadioApplication,
    val consent: Boolean,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        // In modes 0 and 1, a granted consent is passed to MBridge as status 1 and a refused one
        // as 0.
        when (mode) {
            0 -> {
                if (consent) {
                    MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(application, 1)
                } else {
                    MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(application, 0)
                }
            }

            1 -> {
                if (consent) {
                    MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(application, 1)
                } else {
                    MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(application, 0)
                }
            }

            else -> {
                // The "gdpr.consent" value takes effect only once commit() is called on the same
                // MetaData object.
                val metaData = MetaData(application)
                metaData["gdpr.consent"] = consent
                metaData.commit()
            }
        }
    }
}
