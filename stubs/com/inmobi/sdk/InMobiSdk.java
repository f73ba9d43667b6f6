// Stand-in for the InMobi SDK, which no Maven registry serves. Keeps the consent it is given.
package com.inmobi.sdk;

import org.json.JSONObject;

public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";
    public static final String IM_GDPR_CONSENT_GDPR_APPLIES = "gdpr";
    public static final String IM_GDPR_CONSENT_IAB = "gdpr_consent";

    private static JSONObject gdprConsent;

    private InMobiSdk() {
    }

    public static void updateGDPRConsent(JSONObject consentObject) {
        gdprConsent = consentObject;
    }
}
