/*
 * Turns a player's in-stream ICY metadata strings into a stream of MetadataResponse values by
 * looking each new string up through AppleSongsAPI. A listener installed on the player pushes
 * strings into an Rx emitter. Installation happens on the main thread, lookups run on the io
 * scheduler, and disposing the stream removes the listener. Empty and consecutive duplicate
 * strings are dropped. A lookup that fails produces an empty response for that string instead of
 * ending the stream.
 */
package com.garlano.ituner.media.service2.dependencies.metadata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.ituner.media.player.LocalRemotePlayer;
import com.garlano.ituner.media.player.listeners.MetadataListener;
import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.api.AppleSongMetadata;
import com.garlano.mytuner.dataprovider.api.AppleSongsAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.Callable;

public class RxIcyMetadataObservable {

    private static final String TAG = RxIcyMetadataObservable.class.getSimpleName();

    private RxIcyMetadataObservable() {

    }

    /**
     * Treats both null and "" as empty.
     */
    private static boolean isNotEmpty(@Nullable String metadata) {
        return metadata != null && !metadata.isEmpty();
    }

    private static Observable<String> observeIcyMetadata(LocalRemotePlayer player) {
        // The emitter never completes, so this stream ends only when it is disposed.
        Observable<String> observableIcyMetadata = Observable
                .<String>create(emitter -> player.setMetadataListener(
                        new PlayerMetadataListener(emitter)
                ))
                .doOnDispose(() -> {
                    // Clearing the listener on dispose stops the player from calling into a
                    // finished emitter.
                    player.setMetadataListener(null);
                });

        return observableIcyMetadata;
    }

    private static Single<AppleSongMetadata> getAppleMetadataFromApi(final String artistAndTrack,
                                                                     final String stationUrl) {
        Callable<AppleSongMetadata> callable = () -> {
            AppleSongMetadata metadata =
                    AppleSongsAPI.getSongInfo(artistAndTrack, stationUrl);
            // Single.fromCallable turns a null return into an error, so a miss is mapped to EMPTY
            // and yields a response with the ICY text instead of the fallback.
            if (metadata == null) {
                metadata = AppleSongMetadata.EMPTY;
            }
            return metadata;
        };
        return Single.fromCallable(callable);
    }

    private static MetadataResponse parseAppleMetadata(AppleSongMetadata appleMetadata,
                                                       String icyMetadata,
                                                       String stationUrl,
                                                       Date requestDate) {
        // Song fields come from the lookup, while the raw ICY string is carried alongside
        // unchanged.
        return new MetadataResponse(appleMetadata.getArtist(),
                appleMetadata.getTrackName(), appleMetadata.getArtworkUrl(),
                icyMetadata,
                appleMetadata.getTrackId(), appleMetadata.getPreviewUrl(), stationUrl, requestDate);
    }

    public static Observable<MetadataResponse> getObservable(LocalRemotePlayer player,
                                                             String stationUrl) {
        // subscribeOn puts listener installation on the main thread, and observeOn moves every
        // string, and so the blocking API call, onto io threads.
        Observable<String> observableIcyMetadata = observeIcyMetadata(player)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());

        // Filtering before distinctUntilChanged means "A", "", "A" collapses to one lookup for
        // "A", since the empty string never reaches the comparison.
        return observableIcyMetadata
                .filter(RxIcyMetadataObservable::isNotEmpty)
                .distinctUntilChanged()
                .flatMap(rawMetadata -> {
                    // Taken before the call, so both the success and fallback responses carry the
                    // time the string arrived.
                    Date requestDate = Utils.getCurrentDate();
                    return getAppleMetadataFromApi(rawMetadata, stationUrl)
                            .map(metadata -> parseAppleMetadata(metadata, rawMetadata, stationUrl, requestDate))
                            .onErrorReturnItem(MetadataResponse.Companion.emptyResponse(stationUrl, requestDate))
                            .toObservable();
                });
    }

    /**
     * Bridges player callbacks into the Rx emitter it was created with.
     */
    public static class PlayerMetadataListener implements MetadataListener {

        private ObservableEmitter<String> emitter;

        public PlayerMetadataListener(@NonNull ObservableEmitter<String> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onMetadataUpdate(String metadata) {
            // Strings arriving after the subscriber is gone are skipped.
            if (!emitter.isDisposed()) {
                emitter.onNext(metadata);
            }
        }
    }

}
