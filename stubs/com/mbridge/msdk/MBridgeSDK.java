// Stand-in for the Mintegral (MBridge) SDK, which no Maven registry serves. Keeps the consent
// status it is given.
package com.mbridge.msdk;

import android.content.Context;

public class MBridgeSDK {
    private int consentStatus = -1;

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }
}
