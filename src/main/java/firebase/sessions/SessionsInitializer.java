/*
 * Starts the sessions SDK during construction. After checking that the app is active, it registers
 * activity lifecycle callbacks on the application context and launches SessionInitJob in a scope
 * built from the background dispatcher. If the application context is not an Application, only an
 * error is logged: no callbacks are registered and no job starts.
 */
package firebase.sessions;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import core.AppConfig;
import coroutines.CoroutineLauncher;
import dispatch.DispatcherContext;
import settings.SettingsHolder;

public final class SessionsInitializer {
    public final AppConfig firebaseApp;
    public final SettingsHolder installations;

    public SessionsInitializer(AppConfig firebaseApp, SettingsHolder installations, DispatcherContext backgroundDispatcher, SettingsProvider sessionsSettings) {
        this.firebaseApp = firebaseApp;
        this.installations = installations;
        Log.d("FirebaseSessions", "Initializing Firebase Sessions SDK.");
        firebaseApp.ensureActive();
        Context context = firebaseApp.context.getApplicationContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(SessionLifecycle.callbacks);
            CoroutineLauncher.launch(CoroutineLauncher.scopeOf(backgroundDispatcher), null, 0, new SessionInitJob(this, backgroundDispatcher, sessionsSettings, null), 3);
            return;
        }
        Log.e("FirebaseSessions", "Failed to register lifecycle callbacks, unexpected context " + context.getClass() + ".");
    }
}
