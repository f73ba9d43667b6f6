/*
 * Bridges an AdMob custom-event interstitial to the display SDK. requestInterstitialAd registers a
 * per-placement init callback in the shared DioSdkInitListener, then either starts Controller
 * initialization, with loading resumed from that callback, or calls loadAd2 at once. loadAd2
 * chains an AdRequest, the AdProvider load and the ad's events back to the AdMob listener, and
 * stores the loaded unit in the ad field. showInterstitial checks that stored unit, takes the
 * Controller's ad lock and launches an SDK activity to render it. onDestroy drops the placement's
 * init callback.
 */
package io.display.adapters.admob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import io.display.sdk.AdProvider;
import io.display.sdk.AdRequest;
import io.display.sdk.Controller;
import io.display.sdk.DioActivity;
import io.display.sdk.DioTranslucentActivity;
import io.display.sdk.Placement;
import io.display.sdk.ads.Ad;
import io.display.sdk.ads.AdUnit;
import io.display.sdk.ads.supers.InterstitialAdInterface;
import io.display.sdk.exceptions.AdViewException;
import io.display.sdk.exceptions.DioSdkException;
import io.display.sdk.listeners.AdEventListener;
import io.display.sdk.listeners.AdLoadListener;
import io.display.sdk.listeners.AdRequestListener;
import io.display.sdk.listeners.SdkInitListener;

public class InterstitialAdapter extends BaseAdapter implements MediationAdapter, CustomEventInterstitial {
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
    @Override
    public void onDestroy() {
        final DioSdkInitListener dioSdkInitListener = DioSdkInitListener.getInstance();
        // Drops only this placement's callback, so a later SDK init no longer reaches this
        // adapter's listener.
        dioSdkInitListener.listeners.remove(triggeringPlacementId);
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle bundle) {
        // Must run first, since the logging and the callback registration below read appId and
        // triggeringPlacementId.
        setServerParameter(serverParameter);
        Log.d("dio.adapters.inters", "Initializing app id " +  appId);

        Log.d("dio.adapters.inters", "Calling triggeringPlacementId id " +  triggeringPlacementId);
        controller = Controller.getInstance();
        final DioSdkInitListener dioSdkInitListener = DioSdkInitListener.getInstance();
        final CustomEventInterstitialListener _listener = listener;
        // The callback is keyed by placement id, and it reports an init error as code 0, AdMob's
        // internal-error code.
        dioSdkInitListener.listeners.put(triggeringPlacementId, new SdkInitListener() {

            @Override
            public void onInit() {
               loadAd2(_listener);
            };

            @Override
            public void onInitError(String message) {
                _listener.onAdFailedToLoad(0);
            }
        });
        // The Controller has a single init-listener slot; the shared instance goes in only when
        // the slot is empty, so a listener already there is kept.
        if (controller.sdkInitListener == null) {
            Log.d("io.display.sdk", "setting event listener");
            controller.sdkInitListener = dioSdkInitListener;
        }
        // Initialize new instance.
        if(!controller.initialized) {
            // No load happens on this path; loadAd2 runs later from the onInit callback registered
            // above.
            controller.init(context, appId);
        } else {
            loadAd2(listener);
        }

    }
    /**
     * Needs an initialized Controller that knows triggeringPlacementId; otherwise getPlacement
     * throws and the catch at the end reports code 0 and logs the message.
     */
    public final void loadAd2(final CustomEventInterstitialListener listener){
        try {
            Placement placement = controller.getPlacement(triggeringPlacementId);
            AdRequest adRequest = new AdRequest(placement.id);
            // Registering the request on the placement lets showInterstitial find it later through
            // getAdRequestById with the ad's requestId.
            placement.adRequests.add(adRequest);
            // Set before requestAd, because AdRequest calls its listener only when this field is
            // non-null.
            adRequest.listener = new AdRequestListener() {
                @Override
                public void onAdReceived(AdProvider adProvider) {
                    adProvider.loadListener = new AdLoadListener() {
                        @Override
                        public void onLoaded(AdUnit adUnit) {
                            // Stored before the placement check, so showInterstitial uses the most
                            // recently loaded unit.
                            ad = adUnit;
                              // Load and every event below are forwarded only for units of this
                              // adapter's placement.
                              if(ad.placementId.equals(triggeringPlacementId)){
                                  listener.onAdLoaded();
                              }
                              ad.eventListener = new AdEventListener() {
                                  @Override
                                  public void onShown(AdUnit adUnit) {
                                      if(adUnit.placementId.equals(triggeringPlacementId)) {
                                          listener.onAdOpened();
                                      }
                                  }
                                  @Override
                                  public void onClicked(Ad ad) {
                                      if(ad.placementId.equals(triggeringPlacementId)) {
                                          listener.onAdClicked();
                                          // AdMob gets a click as two events, a click and leaving
                                          // the application.
                                          listener.onAdLeftApplication();
                                      }
                                  }
                                  @Override
                                  public void onAdCompleted() {

                                  }
                                  @Override
                                  public void onClosed(Ad ad) {
                                      if(ad.placementId.equals(triggeringPlacementId)) {
                                          listener.onAdClosed();
                                      }
                                  }
                                  @Override
                                  public void onFailedToShow(Ad ad) {
                                      if(ad.placementId.equals(triggeringPlacementId)) {
                                          // A failure to show reaches AdMob as a load failure with
                                          // internal-error code 0.
                                          listener.onAdFailedToLoad(0);
                                      }
                                  }
                              };

                         }
                        @Override
                        public void onFailedToLoad() {
                            // A provider that fails to load counts as no fill, AdMob code 3, like
                            // onNoAds below.
                            listener.onAdFailedToLoad(3);
                        }
                    };
                    try {
                        // A provider may be loaded once; a second attempt becomes a
                        // DioSdkException and ends as code 0.
                        if (adProvider.loadStarted) {
                            throw new DioSdkException("Loading an AdProvider more than once is not allowed");
                        }
                        // The flag goes up before loadAds, so a repeat call during loading is also
                        // rejected.
                        adProvider.loadStarted = true;
                        adProvider.loadAds();
                    } catch (DioSdkException e) {
                        listener.onAdFailedToLoad(0);
                    }
                }

                @Override
                public void onNoAds() {
                    listener.onAdFailedToLoad(3);
                }

             };
            adRequest.requestAd();
        } catch (DioSdkException e) {
            listener.onAdFailedToLoad(0);
            Log.e("dio.adapters.inters", e.getLocalizedMessage());
        }
    }

    @Override
    public void showInterstitial() {
        // Acts on the unit that onLoaded stored.
        Ad ad = this.ad;
        Context context =  controller.context;
            // try to get placement in case had been deleted.
            try {
                // Both lookups only confirm that the placement and the request still exist; if
                // either throws, the show stops with a level-2 log.
                final Placement placement = Controller.getInstance().getPlacement(ad.placementId);
                final AdRequest adRequest = placement.getAdRequestById(ad.requestId);
            } catch (DioSdkException e) {
                Controller.getInstance().logMessage(2, e.getLocalizedMessage());
                return;
            }
            // check if the ad was already presented
            if(ad.impressed) {
                Controller.getInstance().logMessage(2, "trying to call showAd() on an Ad that was already shown.");
                return;
            }
            // if ad not preloaded, show warning.
            if(!ad.loaded) {
                Controller.getInstance().logMessage(2, "trying to call showAd() before preloading an ad. Call loadAd() method first.");
                return;
            }
            // if its not an interstitial, log it.
            if (!(ad instanceof InterstitialAdInterface)) {
                Controller.getInstance().logMessage(2, "trying to call show() on a non-interstitial ad placement");
                return;
            }

            // obtain adlock if available
            Controller instance = Controller.getInstance();
            // One ad at a time: when adLocked is already set, the call is logged and dropped.
            // After a successful launch the lock stays set here.
            boolean lockAcquired = !instance.adLocked;
            if (lockAcquired) {
                instance.adLocked = true;
            }
            if (!lockAcquired) {
                Controller.getInstance().logMessage(0, "Adlock occupied ignoring showAd()");
            } else {
                // we can show the ad.
                Intent intent;
                try {
                    // The view is built before the intent, so a build failure lands in the catch,
                    // which frees the lock.
                    ad.createAdView(context.getApplicationContext());
                    // "translucent" picks DioTranslucentActivity; "normal" and any other value
                    // fall back to DioActivity.
                    switch (ad.getActivityType()) {
                        case "translucent":
                            intent = new Intent(context, DioTranslucentActivity.class);
                            break;
                        case "normal":
                        default:
                            intent = new Intent(context, DioActivity.class);
                            break;
                    }
                    // These extras let the activity find the ad again, by placement, request and
                    // ad id, and tell it which command to run.
                    intent.putExtra("placementId", ad.placementId);
                    intent.putExtra("requestId", ad.requestId);
                    intent.putExtra("ad", ad.id);
                    intent.putExtra("cmd", "renderAdComponents");
                    // Needed because the Controller's context need not be an Activity, and Android
                    // requires FLAG_ACTIVITY_NEW_TASK to start an activity from any other context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (AdViewException e) {
                    e.printStackTrace();
                    // Frees the lock so later showInterstitial calls are not blocked by this
                    // failed attempt.
                    Controller.getInstance().adLocked = false;
                    Controller.getInstance().logError("failed to show ad: " + e.toString(), Log.getStackTraceString(e));
                }

            }
    }
}
