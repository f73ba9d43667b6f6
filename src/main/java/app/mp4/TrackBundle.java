/*
 * Groups a track, its sample table and the output that receives its samples. It also has a mutable
 * currentIndex that starts at zero and is advanced by callers.
 */
package app.mp4;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.extractor.mp4.TrackSampleTable;

public final class TrackBundle {
    public final Track trackData;
    public final TrackSampleTable trackDefaults;
    public final TrackOutput output;

    public int currentIndex;

    public TrackBundle(Track trackData, TrackSampleTable trackDefaults, TrackOutput output) {
        this.trackData = trackData;
        this.trackDefaults = trackDefaults;
        this.output = output;
    }
}
