package app.mp4;

/**
 * Keeps the payload reader as passed; no copy is made here.
 */
public final class LeafAtom extends F0.a_2 {
    public final Sb.r_2 data;

    public LeafAtom(int type, Sb.r_2 data) {
        super(type, 6);
        this.data = data;
    }
}
