// Stand-in for the Tappx SDK, which no Maven registry serves. Keeps the consent it is given.
package com.tappx.sdk.android;

public class TappxPrivacyManager {
    private Boolean personalInfoConsent;
    private String gdprConsent;
    private boolean autoPrivacyDisclaimerEnabled = true;

    public void grantPersonalInfoConsent() {
        personalInfoConsent = true;
    }

    public void denyPersonalInfoConsent() {
        personalInfoConsent = false;
    }

    public void setGDPRConsent(String consentString) {
        gdprConsent = consentString;
    }

    public void setAutoPrivacyDisclaimerEnabled(boolean enabled) {
        autoPrivacyDisclaimerEnabled = enabled;
    }
}
