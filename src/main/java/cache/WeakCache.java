package cache;

/**
 * A thread safe hash map where values may be garbage collected at any moment.
 */
public interface WeakCache {
    void remove(Long key);

    void store(Object key, Object value);

    Object lookup(Object key);

    void clear();

    void trimToSize(int minimumCapacity);

    Object get(Object key);

    /**
     * Each lock call must be matched by exactly one unlock call from the same thread.
     */
    void lock();

    void put(Object key, Object value);

    void unlock();
}
