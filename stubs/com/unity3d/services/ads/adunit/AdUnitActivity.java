// Stand-in for the Unity Ads SDK: its full-screen ad activity (this build shows no such ads).
package com.unity3d.services.ads.adunit;

public class AdUnitActivity extends android.app.Activity {
}
