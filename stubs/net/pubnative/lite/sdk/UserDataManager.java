// Stand-in for the PubNative HyBid SDK, which no Maven registry serves. Keeps the consent it is
// given.
package net.pubnative.lite.sdk;

public class UserDataManager {
    private Boolean consent;

    public void grantConsent() {
        consent = true;
    }

    public void denyConsent() {
        consent = false;
    }
}
