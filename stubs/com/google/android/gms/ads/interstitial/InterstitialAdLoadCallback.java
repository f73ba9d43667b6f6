// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the Maven
// registry reached here does not serve in a usable version.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
