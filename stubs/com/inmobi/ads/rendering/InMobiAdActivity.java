// Stand-in for the InMobi SDK: its full-screen ad activity (this build shows no such ads).
package com.inmobi.ads.rendering;

public class InMobiAdActivity extends android.app.Activity {
}
