/*
 * Immutable pair of a long offset and an int size.
 */
package app.mp4;

public final class OffsetAndSize {
    public final long offset;
    public final int size;

    public OffsetAndSize(long offset, int size) {
        this.offset = offset;
        this.size = size;
    }
}
