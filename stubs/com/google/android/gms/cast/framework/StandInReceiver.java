// Stand-in for a Google Cast receiver, a device that the Cast framework reaches through Google
// Play services; neither can be had here. It is one route that the media router lists under the
// app's receiver category: picking it starts a cast session and letting it go ends it. Its volume
// follows the route's volume and the session's; what it plays is in the session's
// RemoteMediaClient. It plays no sound.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

final class StandInReceiver extends MediaRouteProvider {
    private static final int VOLUME_MAX = 20;
    private final IntentFilter controlFilter = new IntentFilter();
    private final SessionManager sessionManager;
    private double volume = 0.5;

    StandInReceiver(Context context, String category, SessionManager sessionManager) {
        super(context);
        this.sessionManager = sessionManager;
        controlFilter.addCategory(category);
        publish();
    }

    private void publish() {
        setDescriptor(new MediaRouteProviderDescriptor.Builder()
                .addRoute(new MediaRouteDescriptor.Builder("stand-in-receiver", "Stand-in receiver")
                        .addControlFilter(controlFilter)
                        .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                        .setVolumeHandling(MediaRouter.RouteInfo.PLAYBACK_VOLUME_VARIABLE)
                        .setVolumeMax(VOLUME_MAX)
                        .setVolume((int) Math.round(volume * VOLUME_MAX))
                        .build())
                .build());
    }

    double getVolume() {
        return volume;
    }

    void setVolume(double volume) {
        this.volume = Math.max(0.0, Math.min(volume, 1.0));
        publish();
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        return new RouteController() {
            @Override
            public void onSelect() {
                sessionManager.startSession(StandInReceiver.this);
            }

            @Override
            public void onUnselect(int reason) {
                sessionManager.endSession();
            }

            @Override
            public void onSetVolume(int routeVolume) {
                setVolume((double) routeVolume / VOLUME_MAX);
            }

            @Override
            public void onUpdateVolume(int delta) {
                onSetVolume((int) Math.round(volume * VOLUME_MAX) + delta);
            }
        };
    }
}
