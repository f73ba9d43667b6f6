// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services to run: the app's provider of its cast options, named in the manifest's meta-data.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
