/*
 * A Runnable that repeats a loadInterstitialAd call with the activity, request and listener it was
 * built with. It holds the manager's lock while loading, so the load does not interleave with
 * other code synchronized on the same manager.
 */
package tasks;

import android.app.Activity;

import interstitial.InterstitialLoadListener;
import interstitial.InterstitialManager;
import interstitial.RequestInfo;

/**
 * A delayed interstitial retry: loads the request again with the same listener. kind is the
 * caller's tag.
 */
public final class DeferredTask implements Runnable {
    public final InterstitialManager manager;
    /**
     * Held until run, so the task keeps this Activity referenced while it waits.
     */
    public final Activity activity;
    public final RequestInfo request;
    public final InterstitialLoadListener listener;
    public final int kind;

    public DeferredTask(InterstitialManager manager, Activity activity, RequestInfo request, InterstitialLoadListener listener, int kind) {
        this.manager = manager;
        this.activity = activity;
        this.request = request;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        synchronized (manager) {
            manager.loadInterstitialAd(activity, request, listener);
        }
    }
}
