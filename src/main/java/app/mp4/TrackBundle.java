package app.mp4;

import db.v_2;

/**
 * Groups one track's data, defaults and output; currentIndex starts at 0.
 */
public final class TrackBundle {
    public final r_2 trackData;
    public final u_2 trackDefaults;
    public final v_2 output;

    public int currentIndex;

    public TrackBundle(r_2 trackData, u_2 trackDefaults, v_2 output) {
        this.trackData = trackData;
        this.trackDefaults = trackDefaults;
        this.output = output;
    }
}
