// Stand-in for the Amazon APS SDK: its full-screen ad activity (this build shows no such ads).
package com.amazon.device.ads;

public class DTBInterstitialActivity extends android.app.Activity {
}
