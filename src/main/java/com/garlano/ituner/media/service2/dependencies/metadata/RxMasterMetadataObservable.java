/*
 * Merges two metadata sources for one station into a single stream of MetadataResponse values.
 * First it polls the server every 15 seconds for as long as the server does not report that no
 * metadata exists. When the server stream ends, concat switches to the player's in-stream ICY
 * metadata. Errors in polling get up to two delayed resubscriptions, and any error that reaches
 * the end of the chain becomes one empty response.
 */
package com.garlano.ituner.media.service2.dependencies.metadata;

import androidx.annotation.NonNull;

import com.garlano.ituner.media.player.LocalRemotePlayer;
import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.api.APIResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

public class RxMasterMetadataObservable {

    private static final String TAG = RxMasterMetadataObservable.class.getSimpleName();

    /**
     * Used both as the gap between polls and as the wait before each retry.
     */
    private static final long SERVER_METADATA_REPEAT_SECONDS = 15; // Seconds
    private static final int SERVER_FAILED_RETRIES = 2;

    /**
     * A null apiMetadata, from a missing token or a failed call, returns true and keeps polling;
     * noMetadataAvailable set to true returns false and ends the server phase.
     */
    private static boolean hasMetadata(@NonNull RxServerMetadataResult metadata) {
        return metadata.getApiMetadata() == null || !metadata.getApiMetadata().noMetadataAvailable;
    }

    private static ObservableSource<?> delayRepeat(Observable<Object> observable) {
        // Each single poll completes after one item, and this delays the resubscription, so calls
        // start 15 seconds after the previous one finishes.
        return observable.delay(SERVER_METADATA_REPEAT_SECONDS, TimeUnit.SECONDS);
    }

    private static ObservableSource<?> retryWithDelay(Observable<Throwable> observable) {
        return retryAttemptsWithDelay(
                observable, SERVER_METADATA_REPEAT_SECONDS, SERVER_FAILED_RETRIES);
    }

    /**
     * Null apiMetadata becomes an empty response stamped with that poll's request date.
     */
    private static MetadataResponse parseApiMetadata(@NonNull RxServerMetadataResult metadata,
                                                     String stationUrl) {
        APIResponse.RadioMetadata apiMetadata = metadata.getApiMetadata();
        if (apiMetadata == null) {
            return MetadataResponse.Companion.emptyResponse(stationUrl, metadata.getRequestDate());
        } else {
            return new MetadataResponse(apiMetadata.artistName, apiMetadata.trackName,
                    apiMetadata.artworkUrlLarge, apiMetadata.metadata,
                    apiMetadata.itunesSongId, apiMetadata.previewUrl, stationUrl, metadata.getRequestDate());
        }
    }

    public static Observable<MetadataResponse> observeMetadata(LocalRemotePlayer player,
                                                               long radioId,
                                                               String stationUrl) {
        Observable<RxServerMetadataResult> metadataResultObservable = RxServerMetadataObservable.getObservable(radioId);

        // Server metadata
        Observable<MetadataResponse> serverMetadataObservable = metadataResultObservable
                .repeatWhen(RxMasterMetadataObservable::delayRepeat)
                .takeWhile(RxMasterMetadataObservable::hasMetadata)
                .map(metadata -> parseApiMetadata(metadata, stationUrl))
                .distinctUntilChanged()
                .retryWhen(RxMasterMetadataObservable::retryWithDelay);

        // Icy Metadata
        Observable<MetadataResponse> icyMetadataObservable = RxIcyMetadataObservable
                .getObservable(player, stationUrl);

        // concat subscribes to the ICY stream only after the server stream completes, so the
        // player listener is not installed while the server supplies metadata.
        return Observable.concat(serverMetadataObservable, icyMetadataObservable)
                .onErrorReturnItem(MetadataResponse
                        .Companion.emptyResponse(stationUrl, Utils.getCurrentDate()));
    }

    /**
     * The zip combiner keeps the attempt index and discards the error itself.
     */
    private static Integer passThrough(Object discard, Integer integer) {
        return integer;
    }

    private static Observable<?> retryAttemptsWithDelay(Observable<?> observable,
                                                        long delay,
                                                        int attempts) {
        // Example with attempts 2: the first error pairs with 0 and the second with 1, each firing
        // a timer that resubscribes. Once the range is used up, the handler completes, which ends
        // the server stream.
        return observable
                .zipWith(Observable.range(0, attempts), RxMasterMetadataObservable::passThrough)
                .flatMap(x -> Observable.timer(delay, TimeUnit.SECONDS));
    }

}
