package app.location2;

/**
 * Base class for a pair of provider numbers: the priority a location is sent with and the key of
 * the group it belongs to. Both are fixed at construction.
 */
public abstract class ProviderKey {
    public final int priority;
    public final int key;

    public ProviderKey(int priority, int key) {
        this.priority = priority;
        this.key = key;
    }
}
