// Stand-in for the Fyber (Inneractive) SDK: its full-screen ad activity (this build shows no such ads).
package com.fyber.inneractive.sdk.activities;

public class InneractiveRichMediaVideoPlayerActivityCore extends android.app.Activity {
}
