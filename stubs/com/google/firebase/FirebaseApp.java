// Stand-in for Firebase's FirebaseApp (the Firebase SDKs need a Firebase project and their init
// provider, which nothing here has): one default app per process, holding the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp(context);
        return instance;
    }

    /** The default app; made from the running application, as Firebase's init provider does at start. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) instance = new FirebaseApp(android.app.ActivityThread.currentApplication());
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
