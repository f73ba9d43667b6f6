// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services to run: a session with the stand-in receiver, from the pick of its route until the
// route is let go.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final StandInReceiver receiver;
    private final RemoteMediaClient remoteMediaClient;
    boolean connected;

    CastSession(StandInReceiver receiver) {
        this.receiver = receiver;
        this.remoteMediaClient = new RemoteMediaClient();
    }

    public boolean isConnected() {
        return connected;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public double getVolume() {
        return receiver.getVolume();
    }

    public void setVolume(double volume) {
        receiver.setVolume(volume);
    }
}
