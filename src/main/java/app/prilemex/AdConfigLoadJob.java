/*
 * Coroutine body that fills MediaStateMapper's shared location state. It first raises the loading
 * flag. It then either rebuilds a LocationData from three stored preference strings or, when those
 * are stale, missing or unparsable, starts a GeoLocationApi request whose future is handed to a
 * LocationFutureCallback bound to the owner. invoke builds a fresh instance for the same owner
 * through create and runs invokeSuspend once; that body has no suspension point and returns Unit.
 */
package app.prilemex;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import location2.LocationFutureCallback;
import app.database2.DatabaseManager;
import app.media.MediaStateMapper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import com.garlano.mytuner.dataprovider.api.GeoLocationApi;
import com.garlano.mytuner.dataprovider.api.LocationData;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.lang.ref.WeakReference;
import java.util.Collection;

public final class AdConfigLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RadioApplication owner;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new AdConfigLoadJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AdConfigLoadJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RadioApplication host = this.owner;
        // The flag is raised before either branch. Only the cached path clears it in this method,
        // so on the fetch path it is left set here.
        MediaStateMapper.loading = true;
        long longPreference = DatabaseManager.getLongPreference(host, 2132018147, 0L);
        boolean isRecent = false;
        // Example: a timestamp stored 30 hours ago gives 108,000,000 ms, which is within
        // 172,800,000, so the cache is tried; at 50 hours (180,000,000 ms) it is not. A missing
        // timestamp defaults to 0 and is rejected separately below.
        if (System.currentTimeMillis() - longPreference <= 172800000L) {
            isRecent = true;
        }
        // Stored values younger than two days are reused; otherwise they are requested again.
        cached: {
            if (longPreference != 0L && isRecent) {
                try {
                    String stringPreference = DatabaseManager.getStringPreference(host, 2132018148, "");
                    String stringPreference2 = DatabaseManager.getStringPreference(host, 2132018149, "");
                    String stringPreference3 = DatabaseManager.getStringPreference(host, 2132018146, "");
                    // All three strings must be non-blank. The third is split on commas into the
                    // country-code array, so "DE,AT" gives two entries.
                    if (!StringsKt.isBlank(stringPreference) && !StringsKt.isBlank(stringPreference2) && !StringsKt.isBlank(stringPreference3)) {
                        LocationData locationData = new LocationData();
                        // parseDouble throws on a malformed value. The catch swallows it and
                        // control falls through to the network fetch, leaving the partly built
                        // LocationData unused.
                        locationData.setLatitude(Double.parseDouble(stringPreference));
                        locationData.setLongitude(Double.parseDouble(stringPreference2));
                        locationData.setCountryCodes((String[]) ((Collection) StringsKt.split(stringPreference3, new String[]{","}, false, 0)).toArray(new String[0]));
                        MediaStateMapper.cachedInfo = locationData;
                        MediaStateMapper.loading = false;
                        break cached;
                    }
                } catch (Throwable unused) {
                }
            }
            String url = MediaStateMapper.URL;
            // With directExecutor, the callback runs on the thread that completes the future, or
            // at once on this thread if the future is already done.
            ListenableFuture future = GeoLocationApi.fetch(url == null ? null : url);
            Futures.addCallback(future, new LocationFutureCallback(this.owner), MoreExecutors.directExecutor());
        }
        return Unit.INSTANCE;
    }

    public AdConfigLoadJob(RadioApplication host, Continuation continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
