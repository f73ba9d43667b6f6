/*
 * Provides a no-op GeoTruthClient and the factory that chooses between it and GeoTruthManager.
 * create reads a config string resource and returns a fallback when that string is blank.
 * Otherwise it parses the string, returning a fallback if parsing throws and a GeoTruthManager on
 * the application context if it succeeds. getOrCreate stores the chosen client in
 * GeoTruthManager.instance, so later calls reuse it. Each client method of the fallback returns at
 * once, without suspending or doing any work.
 */
package app.location2;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import concurrency.CoroutineLauncher;
import concurrency.JobHandle;
import core.ResultFailure;
import core.Results;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import de.geo.truth.components.room.GtDatabase;
import text.StringUtils;
import app.shared.AppUtils;

public final class FallbackGeoTruth implements GeoTruthClient {
    public static volatile GtDatabase database;
    public static final Object lock = new Object();
    public static final FallbackGeoTruth INSTANCE = new FallbackGeoTruth();

    public static GeoTruthClient create(Context context) {
        String configStr = context.getString(2132017875); // gt_config
        if(StringUtils.isBlank(configStr)) {
            return new FallbackGeoTruth("gt_config was not specified");
        }

        Object configResult;
        // Any throwable from parsing, not only exceptions, is wrapped as a ResultFailure, so it is
        // logged and turned into a fallback instead of escaping.
        try {
            configResult = AppUtils.parseConfig(configStr);
        } catch (Throwable e) {
            configResult = new ResultFailure(e);
        }
        Throwable exc = Results.exceptionOrNull(configResult);
        if(exc != null) {
            Log.e("geo-truth", "config blob could not be created", exc);
            return new FallbackGeoTruth("config blob could not be created");
        }

        // On success the parse result is the config object itself, so it is cast straight to
        // GeoTruthConfig.
        return new GeoTruthManager(context.getApplicationContext(), (GeoTruthConfig)configResult);
    }

    @Override
    public JobHandle job() {
        // Each call returns a new completable job that is not tied to any work.
        return CoroutineLauncher.newCompletable();
    }

    @Override
    public Object runWork(WorkerContinuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object onLocation(Location location, Continuation continuation2) {
        return Unit.INSTANCE;
    }

    @Override
    public Object refresh(Continuation continuation2) {
        return Unit.INSTANCE;
    }

    @Override
    public void shutdown() {
    }

    public FallbackGeoTruth(String reason) {
        System.currentTimeMillis();
    }

    /**
     * Synchronized on the receiver, so concurrent calls on the same object create one client
     * between them. A fallback is cached the same way, so later calls reuse it for a missing or
     * bad config.
     */
    public synchronized GeoTruthClient getOrCreate(Context context) {
        GeoTruthClient geoTruthClient = GeoTruthManager.instance;
        if(geoTruthClient == null) {
            geoTruthClient = create(context);
            GeoTruthManager.instance = geoTruthClient;
        }
        return geoTruthClient;
    }

    public FallbackGeoTruth() {
    }
}
