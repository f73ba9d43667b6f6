// Stand-in for the Mintegral SDK: its full-screen ad activity (this build shows no such ads).
package com.mbridge.msdk.activity;

public class MBCommonActivity extends android.app.Activity {
}
