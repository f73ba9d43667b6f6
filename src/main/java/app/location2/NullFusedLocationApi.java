/*
 * FusedLocationApi that does no location work: each of its six methods returns a Task already
 * completed with a null result. Listeners attached to those tasks therefore fire without waiting
 * on any provider. Callers of getLastLocation or getCurrentLocation get null and must treat it as
 * no fix.
 */
package app.location2;

import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class NullFusedLocationApi implements FusedLocationApi {
    @Override
    public Task requestLocationUpdates(LocationRequestSpec locationRequest,
                                       LocationCallback callback,
                                       Looper looper) {
        // Nothing is registered, so this object never invokes the given callback.
        return Tasks.forResult(null);
    }
    @Override
    public Task getLastLocation() {
        return Tasks.forResult(null);
    }

    @Override
    public Task getCurrentLocation(int first, CancellationToken second) {
        return Tasks.forResult(null);
    }

    @Override
    public Task requestLocationUpdates(LocationRequestSpec spec, PendingIntent pi) {
        return Tasks.forResult(null);
    }

    @Override
    public Task removeLocationUpdates(PendingIntent pi) {
        return Tasks.forResult(null);
    }
    @Override
    public Task removeLocationUpdates(LocationCallback callback) {
        return Tasks.forResult(null);
    }
}
