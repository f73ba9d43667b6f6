// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services to run: a provider of sessions other than cast sessions; the stand-in starts none.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
