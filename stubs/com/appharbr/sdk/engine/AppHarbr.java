// Stand-in for the AppHarbr SDK (ad quality monitoring): nothing is monitored in this build.
package com.appharbr.sdk.engine;

public final class AppHarbr {
    private AppHarbr() {
    }

    /** Stops monitoring an interstitial; there is nothing to stop here. */
    public static void removeInterstitial(Object ad) {
    }
}
