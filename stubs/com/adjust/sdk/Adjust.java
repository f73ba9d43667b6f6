// Stand-in for the Adjust SDK, which no Maven registry serves. Sends nothing: the config and the
// tracked ad revenue are kept in memory.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Adjust {
    private static volatile AdjustConfig config;
    private static final List<AdjustAdRevenue> trackedAdRevenue = Collections.synchronizedList(new ArrayList<>());

    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config == null || adRevenue == null) {
            return;
        }
        trackedAdRevenue.add(adRevenue);
    }
}
