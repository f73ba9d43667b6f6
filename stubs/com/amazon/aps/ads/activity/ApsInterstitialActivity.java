// Stand-in for the Amazon APS SDK: its full-screen ad activity (this build shows no such ads).
package com.amazon.aps.ads.activity;

public class ApsInterstitialActivity extends android.app.Activity {
}
