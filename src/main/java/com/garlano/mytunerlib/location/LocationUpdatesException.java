package com.garlano.mytunerlib.location;

/**
 * Thrown when location updates cannot be requested, for example because the location client is
 * missing; cause holds the underlying error.
 */
public class LocationUpdatesException extends Exception {
    public LocationUpdatesException(String message, Throwable cause) {
        super(message, cause);
    }

    public LocationUpdatesException(Throwable cause) {
        super(cause);
    }
}
