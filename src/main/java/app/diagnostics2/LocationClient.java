/*
 * Declares the location operations the app calls, each returning a Play services Task that
 * completes asynchronously. They cover reading the last or current location, flushing, and
 * starting or stopping updates. Updates are delivered either to a PendingIntent or to a callback
 * on a given Looper.
 */
package app.diagnostics2;

import android.app.PendingIntent;
import android.os.Looper;

import com.garlano.mytunerlib.location.LocationUpdatesException;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.location.LocationCallback;

import location.LocationRequestParams;

public interface LocationClient {
    Task flushLocations();

    Task getCurrentLocation(int priority, CancellationToken cancellationToken);

    Task getLastLocation();

    Task removeLocationCallback(LocationCallback callback);

    Task removeLocationUpdates(PendingIntent pendingIntent);

    /**
     * Both request methods are declared to throw LocationUpdatesException directly, apart from any
     * failure reported through the returned Task.
     */
    Task requestLocationUpdatesIntent(LocationRequestParams request, PendingIntent intent) throws LocationUpdatesException;

    Task requestLocationUpdatesLooper(LocationRequestParams request, LocationCallback callback, Looper looper) throws LocationUpdatesException;
}
