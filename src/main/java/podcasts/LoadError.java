/*
 * Failure result for podcast loading that carries an int type code. Equality and the hash depend
 * only on that code.
 */
package podcasts;

import enums.EnumMapper;

public final class LoadError implements PodcastsResult {
    public final int type;

    public LoadError(int type) {
        this.type = type;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoadError)) {
            return false;
        }
        int type = this.type;
        int otherType = ((LoadError) other).type;
        return type == otherType;
    }

    public final int hashCode() {
        return EnumMapper.ordinalHash(this.type);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Error(type=");
        int type = this.type;
        // Codes 1, 2 and 3 get names, and any other code prints "null". For example, new
        // LoadError(2) renders as "Error(type=REQUEST_FAILED)".
        sb.append((type == 1 ? "DATABASE_CRASH" : type == 2 ? "REQUEST_FAILED" : type == 3 ? "UNKNOWN" : "null"));
        sb.append(")");
        return sb.toString();
    }
}
