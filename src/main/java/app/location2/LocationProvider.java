package app.location2;

import android.location.Location;

import continuations.ContinuationHandle;
import coroutines.StateStream;

/**
 * Source of device locations, offered as update callbacks, one-shot fetches and a state stream.
 */
public interface LocationProvider {
    Object collectUpdates(LocationCallback functionBlock);

    StateStream getLocationState();

    Object onLocationChanged(Location location, ContinuationHandle continuation);

    void stop();

    Object fetchLocation(ContinuationHandle continuation);
}
