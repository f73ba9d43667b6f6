// Stand-in for the PubNative HyBid SDK, which no Maven registry serves. Initialization records the
// app token; no ad is ever requested.
package net.pubnative.lite.sdk;

import android.app.Application;

import net.pubnative.lite.sdk.vpaid.enums.AudioState;

public final class HyBid {
    private static String appToken;
    private static boolean locationUpdatesEnabled = true;
    private static AudioState videoAudioState = AudioState.DEFAULT;
    private static final UserDataManager userDataManager = new UserDataManager();

    private HyBid() {
    }

    public static void initialize(String appToken, Application application) {
        HyBid.appToken = appToken;
    }

    public static boolean isInitialized() {
        return appToken != null;
    }

    public static UserDataManager getUserDataManager() {
        return userDataManager;
    }

    public static void setLocationUpdatesEnabled(boolean enabled) {
        locationUpdatesEnabled = enabled;
    }

    public static void setVideoAudioStatus(AudioState state) {
        videoAudioState = state;
    }
}
