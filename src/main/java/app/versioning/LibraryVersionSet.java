/*
 * Builds a space-separated list of "name/version" entries from a fixed set given at construction.
 * `getVersionString` appends any entries currently held in the `HashSet` inside the shared
 * `ComponentHolder`. The fixed part is joined once; the holder's set is read under its own lock on
 * every call.
 */
package app.versioning;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
    public final String  versionString;
    public final ComponentHolder holder;

    public LibraryVersionSet(Set<LibraryVersion> firstSet, ComponentHolder holder) {
        this.versionString = join(firstSet);
        this.holder = holder;
    }

    /**
     * Entries follow the set's iteration order and are separated by single spaces with no trailing
     * space. For example, one entry ("a", "1") gives "a/1", and an empty set gives an empty
     * string.
     */
    public static String join(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion lib = it.next();
            sb.append(lib.libraryName).append('/').append(lib.version);
            if (it.hasNext()) sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * The holder must be one whose `delegate` is a `HashSet` of versions. If that set is empty,
     * only the fixed string is returned.
     */
    public final String getVersionString() {
        // The registered versions are read under the set's own lock.
        Set<LibraryVersion> secondSet;
        synchronized ((HashSet) holder.delegate) {
            secondSet = Collections.unmodifiableSet((HashSet<LibraryVersion>) holder.delegate);
        }
        if (secondSet.isEmpty()) return versionString;
        Set<LibraryVersion> registered;
        synchronized ((HashSet) holder.delegate) {
            registered = Collections.unmodifiableSet((HashSet<LibraryVersion>) holder.delegate);
            // The set is checked again under the second lock because it may have changed since the
            // first lock was released.
            if (registered.isEmpty()) return versionString;
            return versionString + ' ' + join(registered);
        }
    }
}
