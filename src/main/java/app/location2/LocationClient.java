package app.location2;

import android.app.PendingIntent;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;

/**
 * awaitFix suspends through the continuation passed last. The update calls return a Deferred
 * instead of suspending.
 */
public interface LocationClient {
    Object awaitFix(
        long timeoutMillis,
        int priority,
        long expirationMillis,
        Continuation continuation);
        
        Deferred requestUpdates(
            PendingIntent pi);
            
            Deferred requestUpdates(
                LocationRequestSpec spec,
                PendingIntent pi,
                boolean updatesRequested);
            }
