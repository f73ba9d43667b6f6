// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services to run: starts a cast session when the stand-in receiver's route is picked and ends it
// when the route is let go, telling the listeners the app adds on the main thread.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastStatusCodes;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession currentSession;

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    @SuppressWarnings("unchecked")
    public <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add((SessionManagerListener<CastSession>) listener);
    }

    public <T> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    void startSession(StandInReceiver receiver) {
        mainHandler.post(() -> {
            CastSession session = new CastSession(receiver);
            currentSession = session;
            for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionStarting(session);
            session.connected = true;
            for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionStarted(session, "stand-in");
        });
    }

    void endSession() {
        mainHandler.post(() -> {
            CastSession session = currentSession;
            if (session == null) return;
            for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionEnding(session);
            session.connected = false;
            currentSession = null;
            for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) listener.onSessionEnded(session, CastStatusCodes.SUCCESS);
        });
    }
}
