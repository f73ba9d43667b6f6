package app.diagnostics2;

import android.app.PendingIntent;
import android.os.Looper;

import com.garlano.mytunerlib.location.LocationUpdatesException;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

import location.LocationUpdateCallback;

import requests.EntityInsertAdapter;

/**
 * Location operations that return Play services Tasks. Results and failures arrive through the
 * Task, not as return values.
 */
public interface LocationClient {
    Task flushLocations();

    Task getCurrentLocation(int priority, CancellationToken cancellationToken);

    Task getLastLocation();

    Task removeLocationCallback(LocationUpdateCallback callback);

    Task removeLocationUpdates(PendingIntent pendingIntent);

    /**
     * Both request methods may throw LocationUpdatesException synchronously, before any Task is
     * returned.
     */
    Task requestLocationUpdatesIntent(EntityInsertAdapter request, PendingIntent intent) throws LocationUpdatesException;

    Task requestLocationUpdatesLooper(EntityInsertAdapter request, LocationUpdateCallback callback, Looper looper) throws LocationUpdatesException;
}
