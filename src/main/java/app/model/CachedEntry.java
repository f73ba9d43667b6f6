/*
 * Immutable record of a long key, a label and a long timestamp, all set once by the constructor.
 */
package app.model;

public final class CachedEntry {
    public final long key;
    public final String label;
    public final long timestamp;

    public CachedEntry(long key, String label, long timestamp) {
        this.key = key;
        this.label = label;
        this.timestamp = timestamp;
    }
}
