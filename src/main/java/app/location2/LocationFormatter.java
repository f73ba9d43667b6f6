/*
 * Single-method contract that turns an Android Location into a String.
 */
package app.location2;

import android.location.Location;

public interface LocationFormatter {
        /**
         * Formats a location.
         */
        String format(Location location);
    }
