/*
 * Fetches ads for one placement from the service and hands them to a listener. requestAd sends
 * params through the Controller's ServiceClient. A success response becomes Ads that carry this
 * request's placement and id, wrapped in a new AdProvider kept in provider. Lookup failures, error
 * responses, malformed JSON and an empty result all end in onNoAds when a listener is set.
 */
package io.display.sdk;

import io.display.sdk.ads.Ad;
import io.display.sdk.ads.AdUnit;
import io.display.sdk.exceptions.DioSdkException;
import io.display.sdk.exceptions.DioSdkInternalException;
import io.display.sdk.listeners.AdRequestListener;
import io.display.sdk.listeners.ServiceResponseListener;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdRequest {
    public String placementId;
    public String requestId;
    public JSONObject params;
    public AdProvider provider;
    public AdRequestListener listener;

    public AdRequest(String placementId) {
        this.placementId = placementId;
        // Built from the identity hash code, for example "AdRequest@12345", and copied onto every
        // Ad this request produces.
        this.requestId = "AdRequest" + "@" + this.hashCode();
        this.params = new JSONObject();
    }


    public void requestAd() {
        // Cleared first, so a repeated call leaves no earlier provider in place while the new
        // response is pending.
        this.provider = null;
        try {
            final Controller controller = Controller.getInstance();
            final ServiceClient client = controller.serviceClient;
            // The result is unused; the call makes an unknown placement throw, which the outer
            // catch turns into onNoAds.
            final Placement placement = controller.getPlacement(placementId);
            final String appKey = controller.appKey;
            client.send(appKey, placementId, params, new ServiceResponseListener() {
                @Override
                public void onSuccessResponse(JSONObject response) {
                    try {
                        JSONArray ads = response.getJSONArray("ads");
                        LinkedList<Ad> adUnits = new LinkedList<>();
                        for (int i = 0; i < ads.length(); ++i) {
                            // A bad entry is skipped alone: three entries with one malformed give
                            // a provider of two. A null from AdUnit.factory is skipped the same
                            // way.
                            try {
                                JSONObject item = (JSONObject) ads.get(i);
                                // "offering" is optional, and optJSONObject yields null when it is
                                // missing. A missing "ad" throws, and the per-entry catch skips
                                // that entry.
                                JSONObject offering = item.optJSONObject("offering");
                                JSONObject ad = item.getJSONObject("ad");
                                Ad ad1 = AdUnit.factory(ad, requestId, offering);
                                if (ad1 != null) {
                                    ad1.placementId = placementId;
                                    ad1.requestId = requestId;
                                    adUnits.add(ad1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // no ads
                        if (adUnits.size() == 0) {
                            if (listener != null) {
                                listener.onNoAds();
                            }
                            return;
                        }
                        // Stored before the callback, so the listener can read it through this
                        // request.
                        provider = new AdProvider(adUnits);
                        if (listener != null) {
                            listener.onAdReceived(provider);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onNoAds();
                        }
                    }
                }

                @Override
                public void onErrorResponse(String message, JSONObject data) {
                    if (listener != null) {
                        listener.onNoAds();
                    }
                }
            });
        } catch (DioSdkException | DioSdkInternalException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNoAds();
            }
        }
    }
}
