/*
 * Relays Criteo native ad events to AdMob mediation callbacks. A received ad is wrapped in a
 * CriteoNativeAdMapper and passed to loadCallback.onSuccess, and the callback that returns is kept
 * for later events. Click, impression, close and leave-application events are then reported
 * through that callback. A receive failure is converted by SharedUtils.toAdError and reported
 * through loadCallback instead.
 */
package app.ads.criteo;

import app.work.SharedUtils;

import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.advancednative.CriteoNativeAd;
import com.criteo.publisher.advancednative.CriteoNativeAdListener;
import com.criteo.publisher.model.NativeAdUnit;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;

public final class AdMobNativeAdListener implements CriteoNativeAdListener {

    /**
     * One shared object that the mapper sets as the AdChoices view's tag, so trackViews can find
     * that view again with findViewWithTag.
     */
    public static final Object adChoiceTag = new Object();

    /**
     * Null until onAdReceived assigns it, so the click, impression, close and leave-application
     * handlers rely on an ad having been received first.
     */
    public MediationNativeAdCallback callback;
    public final MediationNativeAdConfiguration configuration;
    public final MediationAdLoadCallback loadCallback;

    public AdMobNativeAdListener(MediationNativeAdConfiguration configuration, MediationAdLoadCallback callback, NativeAdUnit nativeAdUnit) {
        this.configuration = configuration;
        this.loadCallback = callback;
    }

    @Override
    public final void onAdClicked() {
        callback.reportAdClicked();
    }

    @Override
    public final void onAdClosed() {
        callback.onAdClosed();
    }

    @Override
    public final void onAdFailedToReceive(CriteoErrorCode errorCode) {
        AdError adError = SharedUtils.toAdError(errorCode);
        loadCallback.onFailure(adError);
    }

    @Override
    public final void onAdImpression() {
        callback.reportAdImpression();
    }

    @Override
    public final void onAdLeftApplication() {
        // AdMob is told the ad opened before it is told the user left the app, and both calls go
        // to the same callback.
        callback.onAdOpened();
        callback.onAdLeftApplication();
    }

    @Override
    public final void onAdReceived(CriteoNativeAd criteoNativeAd) {
        CriteoNativeAdMapper mapper = new CriteoNativeAdMapper(configuration.getContext(), criteoNativeAd, this);
        callback = (MediationNativeAdCallback) loadCallback.onSuccess(mapper);
    }
}
