// Stand-in for the PubMatic SDK: its full-screen ad activity (this build shows no such ads).
package com.pubmatic.sdk.webrendering.mraid;

public class POBVideoPlayerActivity extends android.app.Activity {
}
