package ads.appopen;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.ads.mediation.admob.AdMobAdapter;

import ads.SimpleAdsConfiguration;
import android.os.Bundle;
import listeners.ItemListener;
import showcallbacks.AppOpenShowCallback;

/**
 * One app open ad unit of the waterfall and the ad it loaded (b, null until loaded or after a
 * failure).
 */
public final class AppOpenAdHolder {
    public final SimpleAdsConfiguration config;
    public AppOpenAd b;

    public AppOpenAdHolder(SimpleAdsConfiguration config) {
        this.config = config;
    }

    /**
     * Requests an ad for this unit; a stored "no" to personalised ads asks for a non-personalised
     * one. The outcome goes to manager through AppOpenLoadCallback.
     */
    public final void load(Application application, Boolean personalized, AppOpenAdManager manager, ItemListener eventListener) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (Boolean.FALSE.equals(personalized)) {
            Bundle extras = new Bundle(1);
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AppOpenAd.load(application, config.getAdUnitId(), builder.build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenLoadCallback(this, manager, eventListener));
    }

    /** Shows the loaded ad; false when there is none. */
    public final boolean show(Activity activity, AppOpenShowCallback callback) {
        AppOpenAd ad = this.b;
        if (ad == null) {
            return false;
        }
        ad.setFullScreenContentCallback(callback);
        ad.show(activity);
        return true;
    }

    /** Name of an app open load error (the codes onLoadError receives). */
    public static String errorName(int error) {
        switch (error) {
            case 2:
                return "LOAD_EXCEPTION";
            case 3:
                return "INTERNAL_ERROR";
            case 4:
                return "INVALID_REQUEST";
            case 5:
                return "NETWORK_ERROR";
            case 6:
                return "NO_FILL";
            default:
                return "UNKNOWN";
        }
    }
}
