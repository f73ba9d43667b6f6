package interstitial;

import timber.log.Timber;

/**
 * Outcome of one interstitial request's load: marks the RequestInfo loaded (3) or failed (4) and,
 * on failure, lets the manager schedule a retry.
 */
public final class InterstitialLoadListener {
    public final InterstitialManager manager;
    public final RequestInfo request;

    public InterstitialLoadListener(InterstitialManager manager, RequestInfo request) {
        this.manager = manager;
        this.request = request;
    }

    public final void markInterstitialLoaded() {
        synchronized (manager) {
            Timber.d("Interstitial for \"" + request.name + "\" loaded");
            request.loadState = 3;
            request.successTime = System.currentTimeMillis();
        }
    }

    public final void markInterstitialFailed() {
        synchronized (manager) {
            Timber.d("Interstitial for \"" + request.name + "\" failed (attempts=" + request.loadAttempts + ")");
            request.loadState = 4;
            request.interstitial = null;
            InterstitialManager.scheduleRetry(manager, request);
        }
    }
}
