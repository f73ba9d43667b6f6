// Stand-in for the PubMatic SDK: its full-screen ad activity (this build shows no such ads).
package com.pubmatic.sdk.webrendering.ui;

public class POBFullScreenActivity extends android.app.Activity {
}
