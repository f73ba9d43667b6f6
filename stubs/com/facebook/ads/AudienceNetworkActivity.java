// Stand-in for the Facebook Audience Network SDK: its full-screen ad activity (this build shows no such ads).
package com.facebook.ads;

public class AudienceNetworkActivity extends android.app.Activity {
}
