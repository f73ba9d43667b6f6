package cache;

import collections.LongHashMap;

import common.LongEntry;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

public final class WeakValueCache implements WeakCache {
    public final LongHashMap table;
    public final ReentrantLock lock;

    /**
     * The bucket array length must equal capacity, because remove picks a bucket by the key hash
     * modulo capacity.
     */
    public WeakValueCache() {
        LongHashMap map = new LongHashMap();
        map.capacity = 16;
        map.threshold = 21;
        map.buckets = new LongEntry[16];
        this.table = map;
        this.lock = new ReentrantLock();
    }

    public final void remove(Long key) {
        this.lock.lock();
        try {
            // Unboxing a null key throws NullPointerException before any bucket is touched.
            long longValue = key;
            LongHashMap map = this.table;
            // This folds the high and low 32 bits and clears the sign bit, so the modulo is never
            // negative. For example, key -1 folds to 0 and lands in bucket 0, and key 5 with
            // capacity 16 lands in bucket 5.
            int index = (((int) (longValue ^ (longValue >>> 32))) & Integer.MAX_VALUE) % map.capacity;
            LongEntry it = ((LongEntry[]) map.buckets)[index];
            LongEntry last = null;
            // Only the first entry with a matching key is unlinked. A key that is not present
            // leaves the map and its size unchanged.
            while (it != null) {
                LongEntry next = (LongEntry) it.next;
                if (it.key == longValue) {
                    if (last == null) {
                        ((LongEntry[]) map.buckets)[index] = next;
                    } else {
                        last.next = next;
                    }
                    map.size--;
                    return;
                }
                last = it;
                it = next;
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Unlike putValue, this takes no lock. A non-Long key throws ClassCastException.
     */
    public final void store(Object key, Object value) {
        long key2 = (Long) key;
        WeakReference reference = new WeakReference<>(value);
        this.table.put(key2, reference);
    }

    public final Object lookup(Object key) {
        long key2 = (Long) key;
        Reference ref = (Reference) this.table.get(key2);
        // A null result means either that no entry exists or that the value was already collected.
        return ref != null ? ref.get() : null;
    }

    /**
     * Capacity and the bucket array are kept; only the entries and the count are dropped.
     */
    public final void clear() {
        this.lock.lock();
        try {
            LongHashMap map = this.table;
            map.size = 0;
            Arrays.fill((LongEntry[]) map.buckets, null);
        } finally {
            this.lock.unlock();
        }
    }

    public final void trimToSize(int minimumCapacity) {
        // This grows by five thirds using integer division, so 30 becomes 50 and 10 becomes 16.
        this.table.resize(minimumCapacity * 5 / 3);
    }

    public final Object getValue(long key) {
        this.lock.lock();
        Reference obj;
        try {
            obj = (Reference) this.table.get(key);
        } finally {this.lock.unlock();}
        // The referent is read after the lock is released and may be collected at any time, so
        // callers must handle null.
        if (obj != null)
            return obj.get();
        else return null;
    }

    public final void putValue(long key, Object value) {
        this.lock.lock();
        try {
            this.table.put(key, new WeakReference<>(value));
        } finally {this.lock.unlock();}
    }

    public final Object get(Object key) {
        return getValue((Long)key);
    }

    public final void lock() {
        this.lock.lock();
    }

    public final void put(Object key, Object value) {
        putValue((Long)key, value);
    }

    public final void unlock() {
        this.lock.unlock();
    }
}
