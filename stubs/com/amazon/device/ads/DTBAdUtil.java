// Stand-in for the Amazon Publisher Services (APS) SDK, which no Maven registry serves.
// No bid is ever held, so the request bundles carry no bid: the AdMob request runs without APS.
package com.amazon.device.ads;

import android.os.Bundle;

public final class DTBAdUtil {
    private DTBAdUtil() {
    }

    public static Bundle createAdMobBannerRequestBundle(String slotGroupName) {
        return new Bundle();
    }

    public static Bundle createAdMobInterstitialRequestBundle(String slotUUID) {
        return new Bundle();
    }
}
