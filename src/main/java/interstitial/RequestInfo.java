/*
 * Tracks one interstitial slot by name: its ad, priority, load state, attempt count and
 * timestamps, which InterstitialManager reads and updates as it loads, retries and shows. reset
 * puts the slot back to its starting state.
 */
package interstitial;

import com.appharbr.sdk.engine.AppHarbr;

public final class RequestInfo {
    public final String name;
    public Interstitial interstitial;
    public int priority;
    /**
     * Starts at 1; toString names 1 to 4 as NOT_LOADED, LOADING, LOADED and LOAD_ERROR.
     */
    public int loadState;
    public int loadAttempts;
    public long loadStartTime;
    /**
     * Nullable; cleared by reset and whenever loadInterstitialAd starts a load.
     */
    public Long successTime;

    public RequestInfo(String name) {
        this.name = name;
        this.loadState = 1;
    }

    /**
     * Clears the AdMob ad and removes it from AppHarbr monitoring before dropping it.
     * loadStartTime is left unchanged.
     */
    public final void reset() {
        Interstitial current = this.interstitial;
        if (current != null) {
            AdMobInterstitial adMobInterstitial = (AdMobInterstitial) current;
            adMobInterstitial.interstitialAd = null;
            AppHarbr.removeInterstitial(adMobInterstitial.monitoredAd);
        }
        this.interstitial = null;
        this.loadAttempts = 0;
        this.loadState = 1;
        this.priority = 0;
        this.successTime = null;
    }

    @Override
    public final String toString() {
        Interstitial current = this.interstitial;
        int currentPriority = this.priority;
        int state = this.loadState;
        int attempts = this.loadAttempts;
        long startTime = this.loadStartTime;
        Long success = this.successTime;
        String str = "null";
        StringBuilder sb = new StringBuilder("RequestInfo(interstitial=");
        sb.append(current);
        sb.append(", priority=");
        sb.append(currentPriority);
        sb.append(", state=");
        // Any state outside 1 to 4 prints null; the loading label shows loadStartTime.
        if (state != 1) {
            if (state != 2) {
                if (state != 3) {
                    if (state == 4) {
                        str = "LOAD_ERROR";
                    }
                } else {
                    str = "LOADED";
                }
            } else {
                str = "LOADING";
            }
        } else {
            str = "NOT_LOADED";
        }
        sb.append(str);
        sb.append(", loadAttempts=");
        sb.append(attempts);
        sb.append(", loading=");
        sb.append(startTime);
        sb.append(", success=");
        sb.append(success);
        sb.append(")");
        return sb.toString();
    }
}
