// Stand-in for the Tappx SDK: its full-screen ad activity (this build shows no such ads).
package com.tappx.sdk.android;

public class InterstitialAdActivity extends android.app.Activity {
}
