package app.mp4;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.Mp4Box;

/**
 * Keeps the payload reader as passed; no copy is made here.
 */
public final class LeafAtom extends Mp4Box {
    public final ParsableByteArray data;

    public LeafAtom(int type, ParsableByteArray data) {
        super(type);
        this.data = data;
    }
}
