// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services to run: made from the application with the options of the OptionsProvider that the
// manifest names, as the real one is; it offers the stand-in receiver to the media router under
// the app's receiver application id.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;

public class CastContext {
    private static CastContext instance;
    private final Context context;
    private final SessionManager sessionManager = new SessionManager();
    private final MediaRouteSelector mergedSelector;
    private final StandInReceiver receiver;

    private CastContext(Context context) throws Exception {
        this.context = context;
        String providerName = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        CastOptions options = ((OptionsProvider) Class.forName(providerName).getDeclaredConstructor().newInstance()).getCastOptions(context);
        String category = CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId());
        mergedSelector = new MediaRouteSelector.Builder().addControlCategory(category).build();
        receiver = new StandInReceiver(context, category, sessionManager);
        MediaRouter.getInstance(context).addProvider(receiver);
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        Context application = context.getApplicationContext();
        // Robolectric gives each test an application and a system media router of its own, while
        // the media router stays: once the system router is made again, the receiver of an earlier
        // test leaves it.
        if (instance != null && instance.context != application) {
            application.getSystemService(Context.MEDIA_ROUTER_SERVICE);
            MediaRouter.getInstance(application).removeProvider(instance.receiver);
            instance = null;
        }
        if (instance == null) {
            try {
                instance = new CastContext(application);
            } catch (Exception e) {
                throw new IllegalStateException("No cast options", e);
            }
        }
        return instance;
    }

    /** The context made before, null if none was. */
    public static CastContext getSharedInstance() {
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public MediaRouteSelector getMergedSelector() {
        return mergedSelector;
    }
}
