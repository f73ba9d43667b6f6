package app.database.update;

import Dg.i_2;

public interface ProgressSource {
    i_2 updates();

    long startTime();

    long endTime();

    /**
     * TrackProgress.updates() also returns this value when its end time is negative.
     */
    i_2 emptyUpdates();
}
