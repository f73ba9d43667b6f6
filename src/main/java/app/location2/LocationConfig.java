/*
 * Immutable bundle of location request settings: intervals, timeouts, priority, minimum distance
 * and flags. Callers can give every value directly, or pass boxed values where null takes a fixed
 * default. withLastUpdateTime copies a config with a new timestamp. equals and hashCode compare
 * all fourteen fields, so any difference makes two configs unequal.
 */
package app.location2;

public final class LocationConfig implements LocationConfigSource {
    public final long fastestIntervalMillis;
    public final long maxWaitMillis;
    public final long expirationMillis;
    public final long smallestDisplacement;
    public final long retryDelayMillis;
    public final long timeoutMillis;
    public final long staleAfterMillis;
    public final int priority;
    public final float minDistanceMeters;
    public final long updateIntervalMillis;
    /**
     * When no value is given, its default is the clock reading at construction, unlike every other
     * default here. Two configs built from all nulls at different milliseconds are therefore
     * unequal.
     */
    public final long lastUpdateTimeMillis;
    public final boolean waitForAccurateLocation;
    public final long maxAgeMillis;
    public final boolean alwaysOn;

    /**
     * Stores each value exactly as given, with no range checks; zero or negative values pass
     * through unchanged.
     */
    public LocationConfig(
        long fastestIntervalMillis,
        long maxWaitMillis,
        long expirationMillis,
        long smallestDisplacement,
        long retryDelayMillis,
        long timeoutMillis,
        long staleAfterMillis,
        int priority,
        float minDistanceMeters,
        long updateIntervalMillis,
        long lastUpdateTimeMillis,
        boolean waitForAccurateLocation,
        long maxAgeMillis,
        boolean alwaysOn
    ) {
        this.fastestIntervalMillis = fastestIntervalMillis;
        this.maxWaitMillis = maxWaitMillis;
        this.expirationMillis = expirationMillis;
        this.smallestDisplacement = smallestDisplacement;
        this.retryDelayMillis = retryDelayMillis;
        this.timeoutMillis = timeoutMillis;
        this.staleAfterMillis = staleAfterMillis;
        this.priority = priority;
        this.minDistanceMeters = minDistanceMeters;
        this.updateIntervalMillis = updateIntervalMillis;
        this.lastUpdateTimeMillis = lastUpdateTimeMillis;
        this.waitForAccurateLocation = waitForAccurateLocation;
        this.maxAgeMillis = maxAgeMillis;
        this.alwaysOn = alwaysOn;
    }

    /**
     * Each null argument takes a fixed default, so callers can override just the fields they care
     * about. For example, timeoutMillis 5000L with every other argument null gives timeoutMillis
     * 5000, priority 102, minDistanceMeters 1000.0f, both flags false and lastUpdateTimeMillis
     * equal to the current time.
     */
    public LocationConfig(
        Long fastestIntervalMillis,
        Long maxWaitMillis,
        Long expirationMillis,
        Long smallestDisplacement,
        Long retryDelayMillis,
        Long timeoutMillis,
        Long staleAfterMillis,
        Integer priority,
        Float minDistanceMeters,
        Long updateIntervalMillis,
        Long lastUpdateTimeMillis,
        Boolean waitForAccurateLocation,
        Long maxAgeMillis,
        Boolean alwaysOn
    ) {
        // Each ternary unboxes its argument only after the null check has passed, so no argument
        // can cause a NullPointerException here.
        this(
            fastestIntervalMillis != null ? fastestIntervalMillis : 21600000L,
            maxWaitMillis != null ? maxWaitMillis : 259200000L,
            expirationMillis != null ? expirationMillis : 3600000L,
            smallestDisplacement != null ? smallestDisplacement : 10800000L,
            retryDelayMillis != null ? retryDelayMillis : 21300000L,
            timeoutMillis != null ? timeoutMillis : 180000L,
            staleAfterMillis != null ? staleAfterMillis : 10950000L,
            priority != null ? priority : 102,
            minDistanceMeters != null ? minDistanceMeters : 1000.0f,
            updateIntervalMillis != null ? updateIntervalMillis : 10000L,
            lastUpdateTimeMillis != null ? lastUpdateTimeMillis : System.currentTimeMillis(),
            waitForAccurateLocation != null ? waitForAccurateLocation : false,
            maxAgeMillis != null ? maxAgeMillis : 30000L,
            alwaysOn != null ? alwaysOn : false
        );
    }

    /**
     * Returns a new config equal to src except for lastUpdateTimeMillis, and leaves src untouched;
     * src must not be null.
     */
    public static LocationConfig withLastUpdateTime(LocationConfig src, long lastUpdateTimeMillis) {
        return new LocationConfig(
            src.fastestIntervalMillis,
            src.maxWaitMillis,
            src.expirationMillis,
            src.smallestDisplacement,
            src.retryDelayMillis,
            src.timeoutMillis,
            src.staleAfterMillis,
            src.priority,
            src.minDistanceMeters,
            src.updateIntervalMillis,
            lastUpdateTimeMillis,
            src.waitForAccurateLocation,
            src.maxAgeMillis,
            src.alwaysOn
        );
    }

    /**
     * Compares every field in declaration order and stops at the first difference; an object of
     * any other type, or null, gives false.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof LocationConfig)) {
            return false;
        }

        LocationConfig that = (LocationConfig)other;

        if (this.fastestIntervalMillis != that.fastestIntervalMillis) return false;
        if (this.maxWaitMillis != that.maxWaitMillis) return false;
        if (this.expirationMillis != that.expirationMillis) return false;
        if (this.smallestDisplacement != that.smallestDisplacement) return false;
        if (this.retryDelayMillis != that.retryDelayMillis) return false;
        if (this.timeoutMillis != that.timeoutMillis) return false;
        if (this.staleAfterMillis != that.staleAfterMillis) return false;
        if (this.priority != that.priority) return false;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        // This matches Float.hashCode, which keeps equals and hashCode consistent.
        if (Float.compare(this.minDistanceMeters, that.minDistanceMeters) != 0) return false;
        if (this.updateIntervalMillis != that.updateIntervalMillis) return false;
        // Because this field defaults to the clock, configs that differ only in when they were
        // built compare unequal here.
        if (this.lastUpdateTimeMillis != that.lastUpdateTimeMillis) return false;
        if (this.waitForAccurateLocation != that.waitForAccurateLocation) return false;
        if (this.maxAgeMillis != that.maxAgeMillis) return false;
        return this.alwaysOn == that.alwaysOn;
    }

    /**
     * Folds the fields in the same order as equals, using multiplier 31, so equal configs give
     * equal hashes. Any field added to or removed from one method must change in the other too.
     */
    @Override
    public int hashCode() {
        int result = Long.hashCode(this.fastestIntervalMillis);
        result = 31 * result + Long.hashCode(this.maxWaitMillis);
        result = 31 * result + Long.hashCode(this.expirationMillis);
        result = 31 * result + Long.hashCode(this.smallestDisplacement);
        result = 31 * result + Long.hashCode(this.retryDelayMillis);
        result = 31 * result + Long.hashCode(this.timeoutMillis);
        result = 31 * result + Long.hashCode(this.staleAfterMillis);
        result = 31 * result + this.priority;
        result = 31 * result + Float.hashCode(this.minDistanceMeters);
        result = 31 * result + Long.hashCode(this.updateIntervalMillis);
        result = 31 * result + Long.hashCode(this.lastUpdateTimeMillis);
        result = 31 * result + Boolean.hashCode(this.waitForAccurateLocation);
        result = 31 * result + Long.hashCode(this.maxAgeMillis);
        return 31 * result + Boolean.hashCode(this.alwaysOn);
    }
}
