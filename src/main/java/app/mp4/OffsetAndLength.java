/*
 * Immutable pair of a long offset and an int length.
 */
package app.mp4;

public final class OffsetAndLength {
    public final long offset;
    public final int length;

    public OffsetAndLength(long offset, int length) {
        this.offset = offset;
        this.length = length;
    }
}
