package app.location2;

import android.app.PendingIntent;

import concurrency.DeferredResult;
import suspension.ContinuationBase;

/**
 * awaitFix suspends through the continuation passed last. The update calls return a DeferredResult
 * instead of suspending.
 */
public interface LocationClient {
    Object awaitFix(
        long timeoutMillis,
        int priority,
        long expirationMillis,
        ContinuationBase continuation);
        
        DeferredResult requestUpdates(
            PendingIntent pi);
            
            DeferredResult removeUpdates(
                LocationRequestSpec spec,
                PendingIntent pi,
                boolean updatesRequested);
            }
