// Stand-in for the InsightCore crowd-data SDK (com.umlaut.crowd), not served by any Maven registry.
// It collects nothing; it keeps the switch it is given in memory.
package com.umlaut.crowd;

public final class InsightCore {

    private static volatile boolean crowdDataCollectionEnabled;

    private InsightCore() {
    }

    public static void setCrowdDataCollectionEnabled(boolean enabled) {
        crowdDataCollectionEnabled = enabled;
    }

    public static boolean isCrowdDataCollectionEnabled() {
        return crowdDataCollectionEnabled;
    }
}
