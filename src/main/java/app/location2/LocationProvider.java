/*
 * Declares a location source: callers fetch a location or collect updates through
 * Continuation-taking methods, observe the latest state through a StateFlow, and call stop to end
 * updates.
 */
package app.location2;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

public interface LocationProvider {
    Object collectUpdates(LocationCallback functionBlock);

    StateFlow getLocationState();

    Object onLocationChanged(Location location, Continuation continuation);

    void stop();

    Object fetchLocation(Continuation continuation);
}
