/*
 * Abstract Entity that only declares accessors for a source, start and end times, a title and a
 * status; it keeps no state itself.
 */
package app.model2;

import tier.TierBase;

import tier.TierSource;

import app.data.Entity;

public abstract class PlaybackState extends Entity {
    public abstract TierBase getSource();

    public abstract long getStartTime();

    public abstract long getEndTime();

    public abstract String getTitle();

    public abstract TierSource getStatus();
}
