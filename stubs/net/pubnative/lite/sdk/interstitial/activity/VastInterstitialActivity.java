// Stand-in for the PubNative HyBid SDK: its full-screen ad activity (this build shows no such ads).
package net.pubnative.lite.sdk.interstitial.activity;

public class VastInterstitialActivity extends android.app.Activity {
}
