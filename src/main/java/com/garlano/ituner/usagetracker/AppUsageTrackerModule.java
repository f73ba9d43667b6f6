/*
 * Play time and the two timestamps are longs read and set whole; the sessions count can only be
 * incremented, the rater's play count incremented or reset, the stream-error flag raised or reset,
 * and rater use only raised, each through an argument-less call.
 */
package com.garlano.ituner.usagetracker;

import com.garlano.mytuner.dataprovider.db.objects.Playable;

/**
 * Usage counters kept across app restarts: sessions, play time and the rater's state. Timestamps
 * are in seconds.
 */
public interface AppUsageTrackerModule {
    /**
     * Write-only here: no getter for the station is declared.
     */
    void setLastHeardStation(Playable playable);

    long getSessionPlayTime();

    void setSessionPlayTime(long value);

    long getTotalPlayTime();

    void setTotalPlayTime(long value);

    long getLastExitedAppTimestamp();

    void setLastExitedAppTimestamp(long value);

    long getSessionStartedTimestamp();

    void setSessionStartedTimestamp(long value);

    int getSessionsCount();

    void incrementSessionsCount();

    int getRaterSuccessfulPlayCount();

    void resetRaterSuccessfulPlayCount();

    void incrementRaterSuccessfulPlayCount();

    boolean hasRaterReceivedStreamError();

    void raterReceivedStreamError();

    void resetRaterStreamError();

    void raterUsed();

    boolean wasRaterUsedBefore();

    int getRaterLastDisplayedSession();

    void raterDisplayed(int session);
}
