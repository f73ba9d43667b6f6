/*
 * Wraps one Google Mobile Ads app-open ad. load() requests an ad, and the load callback stores it
 * in appOpenAd. show() displays it with a content callback that clears the field on dismissal, so
 * the next load() fetches a fresh ad. The appOpenAd field is the state shared between the
 * callbacks and the public methods: non-null means an ad is ready, and load does nothing while it
 * is set. Callers load, wait for onLoadSuccess, then call show.
 */
package com.garlano.coreprovider.ads.appopen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garlano.coreprovider.ads.domain.PaidAdType;
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdsExtensionsKt;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import timber.log.Timber;

public class AdMobAppOpenAd extends AppOpenAdBase {

    /**
     * Holds the ad from onAdLoaded until onAdDismissedFullScreenContent. isAdAvailable reads only
     * this field, so a non-null value both permits show and suppresses further loads.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Set when the SDK reports the ad on screen and cleared on dismissal. show refuses to run
     * while it is true.
     */
    private boolean isShowingAd = false;

    public AdMobAppOpenAd(String adUnitId, String testId) {
        super(adUnitId, testId);
    }

    /**
     * With nonPersonalized true, attaches an extras bundle setting npa to "1" for the AdMob
     * adapter, which is how Mobile Ads requests non-personalized ads. Otherwise a plain request is
     * built.
     */
    private AdRequest buildAdRequest(boolean nonPersonalized) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (nonPersonalized) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return adRequestBuilder.build();
    }

    private AppOpenAd.AppOpenAdLoadCallback buildLoadCallback(AdsPaidEventListener impressionListener, AppOpenAdLoadListener appOpenAdLoadListener) {
        return new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                ad.setOnPaidEventListener((adValue) -> impressionListener.onPaidEvent(PaidAdType.APP_OPEN, AdsExtensionsKt.toDomain(adValue)));

                // Storing the ad here makes isAdAvailable true, so any later load call returns
                // without a request.
                appOpenAd = ad;
                if (appOpenAdLoadListener != null) {
                    appOpenAdLoadListener.onLoadSuccess(AdMobAppOpenAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Timber.e("Failed to preload AppOpen: %s", loadAdError.toString());
                // Cleared so isAdAvailable stays false and the next load call issues a new
                // request.
                appOpenAd = null;
                if (appOpenAdLoadListener != null) {
                    appOpenAdLoadListener.onLoadError();
                }
            }
        };
    }

    private FullScreenContentCallback buildShowCallback(AppOpenAdShowListener appOpenAdShowListener) {
        return new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                // Leaving the dismissed ad set would keep isAdAvailable true, so load would never
                // fetch a replacement.
                appOpenAd = null;
                isShowingAd = false;
                if (appOpenAdShowListener != null) {
                    appOpenAdShowListener.onDismiss();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (appOpenAdShowListener != null) {
                    appOpenAdShowListener.onShowFailed("Failed to show AppOpen ad: " + adError);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
                if (appOpenAdShowListener != null) {
                    appOpenAdShowListener.onShowSuccess();
                }
            }
        };
    }

    @Override
    public boolean isAdAvailable() {
        return this.appOpenAd != null;
    }

    @Override
    public void load(Application application, boolean nonPersonalized, AppOpenAdLoadListener appOpenAdLoadListener, AdsPaidEventListener impressionListener) {
        // Only an ad already held stops a new request; a request still in flight does not.
        if (isAdAvailable()) {
            return;
        }

        Timber.d("Loading new request");
        // Asks for a portrait ad. The result arrives later through the load callback, not as a
        // return value.
        AppOpenAd.load(application,
                getAdUnitId(),
                buildAdRequest(nonPersonalized),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                buildLoadCallback(impressionListener, appOpenAdLoadListener)
        );
    }

    @Override
    public boolean show(Activity activity, AppOpenAdShowListener appOpenAdShowListener) {
        // Returns false without calling any listener, so callers must check the return value
        // rather than wait for a callback.
        if (isShowingAd || !isAdAvailable()) {
            Timber.d("Could not show AppOpen ad");
            return false;
        }

        Timber.d("About to show AppOpen ad");
        // A fresh callback is attached on each show so events reach the listener passed to this
        // call.
        appOpenAd.setFullScreenContentCallback(buildShowCallback(appOpenAdShowListener));
        appOpenAd.show(activity);

        // True only means the ad was handed to the SDK; the outcome comes later via onShowSuccess
        // or onShowFailed.
        return true;
    }
}
