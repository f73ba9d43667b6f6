// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the Maven
// registry reached here does not serve in a usable version. Full-screen ad activity; never started, as no ad ever loads.
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
