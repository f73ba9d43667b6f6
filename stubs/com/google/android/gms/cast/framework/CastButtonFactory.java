// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services to run: gives a cast button the routes of the app's receiver, the stand-in receiver's.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
    }
}
