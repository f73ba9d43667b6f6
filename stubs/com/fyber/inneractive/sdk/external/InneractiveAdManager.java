// Stand-in for the Fyber (DT Exchange / Inneractive) SDK, which no Maven registry serves. Keeps
// the settings it is given.
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdManager {
    private static boolean muteVideo;
    private static Boolean gdprConsent;
    private static String gdprConsentString;

    private InneractiveAdManager() {
    }

    public static void setMuteVideo(boolean mute) {
        muteVideo = mute;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }
}
