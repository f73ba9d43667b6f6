/*
 * Abstracts location calls that return Play services Tasks. Updates go either to a callback on a
 * given Looper or to a PendingIntent, and each route has a matching removal.
 */
package app.location2;

import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public interface FusedLocationApi {
    Task requestLocationUpdates(LocationRequestSpec locationRequest,
                                LocationCallback callback,
                                Looper looper);
    /**
     * One-shot queries; the priority and cancellation token are passed straight to whichever
     * implementation serves the request.
     */
    Task getCurrentLocation(int priority, CancellationToken cancellationToken);
    Task getLastLocation();
    Task removeLocationUpdates(LocationCallback callback);
    Task requestLocationUpdates(LocationRequestSpec locationRequest,
                                PendingIntent intent);
    Task removeLocationUpdates(PendingIntent intent);
}
