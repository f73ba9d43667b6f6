/*
 * Builds a single-shot observable that asks the metadata API about one radio and wraps the answer
 * with the time of the request. Errors do not reach the subscriber. A missing device token, or any
 * Throwable thrown by the API call, yields a result with null metadata.
 */
package com.garlano.ituner.media.service2.dependencies.metadata;

import android.util.Log;

import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.garlano.mytuner.dataprovider.api.MetadataAPI;

import io.reactivex.Observable;

import java.util.Date;

public class RxServerMetadataObservable {

    private static final String TAG = RxServerMetadataObservable.class.getSimpleName();

    private RxServerMetadataObservable() {

    }

    private static RxServerMetadataResult executeApiCall(long radioId) {
        // Taken before the network call, so the date marks when the request started.
        Date requestDate = Utils.getCurrentDate();
        String deviceToken = Preferences.getDeviceToken();
        // Without a token no request is made at all.
        if (deviceToken == null) {
            return new RxServerMetadataResult(null, requestDate);
        }

        // Get radio info - Metadata
        APIResponse.RadioMetadata apiMetadata;
        String appName = AppSettingsManager.getInstance().getAppCodename();
        try {
            // The timestamp argument is in Unix seconds, hence the division of milliseconds by
            // 1000.
            apiMetadata = MetadataAPI.getMetadataForRadio(appName, radioId,
                    System.currentTimeMillis() / 1000, deviceToken);
        } catch (Throwable e) {
            Log.e(TAG, "Unable to execute API request", e);
            apiMetadata = null;
        }
        return new RxServerMetadataResult(apiMetadata, requestDate);
    }

    private static Observable<RxServerMetadataResult> getMetadataFromApi(long radioId) {
        // fromCallable defers the call until subscription, so each resubscription by a repeat or
        // retry makes a fresh request with a fresh date.
        return Observable.fromCallable(() -> executeApiCall(radioId));
    }

    public static Observable<RxServerMetadataResult> getObservable(long radioId) {
        return getMetadataFromApi(radioId);
    }

}
