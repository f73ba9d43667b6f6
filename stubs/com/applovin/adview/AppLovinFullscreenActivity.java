// Stand-in for the AppLovin SDK: its full-screen ad activity (this build shows no such ads).
package com.applovin.adview;

public class AppLovinFullscreenActivity extends android.app.Activity {
}
