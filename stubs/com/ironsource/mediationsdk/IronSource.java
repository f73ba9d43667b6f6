// Stand-in for the IronSource mediation SDK, which no Maven registry serves. Keeps the consent it
// is given; lifecycle calls have nothing to pause or resume.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    private static Boolean consent;

    private IronSource() {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }
}
