/*
 * Receives the Mobile Ads SDK result for one AppOpenAdHolder and reports it to the owning
 * AppOpenAdManager. On failure it clears the holder's ad, translates the SDK error code and calls
 * onLoadError, so the manager tries its next nickname. On success it stores the ad, attaches
 * paid-event forwarding and records the load on the manager.
 */
package ads.appopen;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.perf.metrics.Trace;

import listeners.ItemListener;
import timber.log.Timber;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdManager callback;
    public final ItemListener eventListener;
    public final AppOpenAdHolder adHolder;

    public AppOpenLoadCallback(AppOpenAdHolder appOpenAdHolder, AppOpenAdManager callbackAdapter, ItemListener itemListener) {
        super();
        this.adHolder = appOpenAdHolder;
        this.callback = callbackAdapter;
        this.eventListener = itemListener;
    }

    @Override // com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
    public final void onAdFailedToLoad(LoadAdError adError) {
        Timber.i("Failed to preload AppOpen: %s", adError.toString());
        // With b cleared, requestLoad's freshness check won't treat this holder as holding an ad.
        adHolder.b = null;
        int adOpenError = 3;
        // Maps SDK codes 0–3 to internal codes 3–6, so code 2 becomes 5. Any other code becomes 1.
        switch (adError.getCode()) {
            case 0:
                adOpenError = 3;
                break;
            case 1:
                adOpenError = 4;
                break;
            case 2:
                adOpenError = 5;
                break;
            case 3:
                adOpenError = 6;
                break;
            default:
                adOpenError = 1;
                break;
        }
        AppOpenAdManager callbackAdapter = callback;
        if (callbackAdapter != null) {
            AppOpenAdManager adManager = callbackAdapter;
            // The first-load trace is discarded without being stopped, so only a success records
            // it.
            adManager.loadTrace = null;
            adManager.onLoadError(adOpenError);
        }
    }

    @Override // com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
    public final void onAdLoaded(AppOpenAd obj) {
        AppOpenAd ad = (AppOpenAd)obj;
        // Kind 0 makes the forwarder report each paid event as item 4.
        ad.setOnPaidEventListener(new PaidEventForwarder(eventListener, 0));
        adHolder.b = ad;
        AppOpenAdManager callback = this.callback;
        if (callback != null) {
            AppOpenAdManager adManager = callback;
            if (adManager.firstLoad) {
                adManager.firstLoad = false;
                Trace loadTrace = adManager.loadTrace;
                if (loadTrace != null) {
                    loadTrace.stop();
                }
                adManager.loadTrace = null;
            }
            // A success resets the retry budget and stamps loadedTime for requestLoad's four-hour
            // check.
            adManager.retryCount = 0;
            adManager.currentAd = adHolder;
            adManager.loadedTime = System.currentTimeMillis();
            adManager.state = 4;
        }
    }
}
