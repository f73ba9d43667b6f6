// Stand-in for the Pangle SDK: its full-screen ad activity (this build shows no such ads).
package com.bytedance.sdk.openadsdk.activity;

public class TTFullScreenVideoActivity extends android.app.Activity {
}
