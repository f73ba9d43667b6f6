// Stand-in for the Tappx SDK, which no Maven registry serves.
package com.tappx.sdk.android;

import android.content.Context;

public final class Tappx {
    private static TappxPrivacyManager privacyManager;

    private Tappx() {
    }

    public static synchronized TappxPrivacyManager getPrivacyManager(Context context) {
        if (privacyManager == null) {
            privacyManager = new TappxPrivacyManager();
        }
        return privacyManager;
    }
}
