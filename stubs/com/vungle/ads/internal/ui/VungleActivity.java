// Stand-in for the Vungle SDK: its full-screen ad activity (this build shows no such ads).
package com.vungle.ads.internal.ui;

public class VungleActivity extends android.app.Activity {
}
