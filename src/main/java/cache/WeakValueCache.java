/*
 * Maps long keys to weakly held values in a LongHashMap guarded by one ReentrantLock, so a lookup
 * yields null both for a missing key and for a value the collector has already cleared. remove,
 * clear, get and put take the lock themselves. store, lookup and trimToSize touch the map without
 * locking. lock() and unlock() expose the same lock so a caller can hold it across several of
 * those calls.
 */
package cache;

import org.greenrobot.greendao.internal.LongHashMap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

public final class WeakValueCache implements WeakCache {
    public final LongHashMap table;
    public final ReentrantLock lock;

    public WeakValueCache() {
        LongHashMap map = new LongHashMap(16);
        this.table = map;
        this.lock = new ReentrantLock();
    }

    public final void remove(Long key) {
        this.lock.lock();
        try {
            // Unboxing happens after the lock is taken, so a null key throws NullPointerException
            // but the finally block still releases the lock.
            long longValue = key;
            // Only the entry with a matching key is unlinked. A key that is not present leaves the
            // map and its size unchanged.
            this.table.remove(longValue);
        } finally {
            this.lock.unlock();
        }
    }

    public final void store(Object key, Object value) {
        // The cast means any key that is not a Long fails with ClassCastException before the map
        // is touched.
        long key2 = (Long) key;
        WeakReference reference = new WeakReference<>(value);
        this.table.put(key2, reference);
    }

    public final Object lookup(Object key) {
        long key2 = (Long) key;
        Reference ref = (Reference) this.table.get(key2);
        // A non-null reference can still return null from get() once its referent has been
        // collected.
        return ref != null ? ref.get() : null;
    }

    public final void clear() {
        this.lock.lock();
        try {
            this.table.clear();
        } finally {
            this.lock.unlock();
        }
    }

    public final void trimToSize(int minimumCapacity) {
        // Capacity is scaled by 5/3 with integer division: minimumCapacity 30 gives 50, and 10
        // gives 16.
        this.table.setCapacity(minimumCapacity * 5 / 3);
    }

    public final Object getValue(long key) {
        this.lock.lock();
        Reference obj;
        try {
            obj = (Reference) this.table.get(key);
        } finally {this.lock.unlock();}
        // The referent is read after the lock is released; the value may be collected between the
        // map read and this point.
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
        // Unboxing a null key here throws NullPointerException before getValue takes the lock.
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
