// Stand-in for the Amazon Publisher Services (APS) AdMob adapter, which no Maven registry serves.
// Named by AdMob requests as the owner of the APS custom event extras; it never serves an ad.
package com.amazon.admob_adapter;

public final class APSAdMobCustomInterstitialSingleEvent {
    private APSAdMobCustomInterstitialSingleEvent() {
    }
}
