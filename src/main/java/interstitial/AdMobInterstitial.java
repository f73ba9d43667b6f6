package interstitial;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.SimpleAdsConfiguration;
import ads.appopen.PaidEventForwarder;
import listeners.ItemListener;

/**
 * The AdMob interstitial of one unit: loads it and keeps the loaded ad (interstitialAd) for
 * InterstitialManager.showInterstitial. monitoredAd is what the quality monitor watches.
 */
public final class AdMobInterstitial implements Interstitial {
    public final SimpleAdsConfiguration config;
    public InterstitialAd interstitialAd;
    public Object monitoredAd;

    public AdMobInterstitial(SimpleAdsConfiguration config) {
        this.config = config;
    }

    /**
     * A stored "no" to personalised ads asks for a non-personalised ad. The outcome goes to
     * listener; paid events of the loaded ad go to paidListener.
     */
    public final void load(Activity activity, Boolean personalized, final InterstitialLoadListener listener, final ItemListener paidListener) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (Boolean.FALSE.equals(personalized)) {
            Bundle extras = new Bundle(1);
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        InterstitialAd.load(activity, config.getAdUnitId(), builder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.setOnPaidEventListener(new PaidEventForwarder(paidListener, 2));
                interstitialAd = ad;
                monitoredAd = ad;
                listener.markInterstitialLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
                listener.markInterstitialFailed();
            }
        });
    }

    @Override
    public final String toString() {
        return "AdMobInterstitial(name=" + config.getNickname() + ", loaded=" + (interstitialAd != null) + ")";
    }
}
