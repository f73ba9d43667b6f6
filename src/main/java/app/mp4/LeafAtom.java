/*
 * Pairs an atom type with its payload buffer; ContainerAtom.findLeaf returns these by type.
 */
package app.mp4;

import com.google.android.exoplayer2.util.ParsableByteArray;

public final class LeafAtom extends com.google.android.exoplayer2.extractor.mp4.Atom {
    public final ParsableByteArray data;

    public LeafAtom(int type, ParsableByteArray data) {
        super(type);
        this.data = data;
    }
}
