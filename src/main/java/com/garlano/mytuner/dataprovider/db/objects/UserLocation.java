/*
 * Holds one user position as a fixed latitude and longitude pair in degrees, set once by the
 * constructor and only read afterwards.
 */
package com.garlano.mytuner.dataprovider.db.objects;

/**
 * A position of the user, in degrees.
 */
public class UserLocation {

    private final double mLatitude;
    private final double mLongitude;

    public UserLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
