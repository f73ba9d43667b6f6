// Stand-in for the IronSource SDK, which no Maven registry serves: its full-screen ad activity,
// never started since no ad is ever loaded.
package com.ironsource.sdk.controller;

import android.app.Activity;

public class ControllerActivity extends Activity {
}
