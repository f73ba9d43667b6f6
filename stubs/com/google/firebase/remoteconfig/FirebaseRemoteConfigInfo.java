// Stand-in for Firebase Remote Config's fetch info: the time of the last fetch call.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    long fetchTimeMillis = -1;

    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }
}
