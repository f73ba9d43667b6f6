// Stand-in for the Criteo SDK: its full-screen ad activity (this build shows no such ads).
package com.criteo.publisher;

public class CriteoInterstitialActivity extends android.app.Activity {
}
