/*
 * Immutable value that holds three location permission flags: fine, coarse and background. equals
 * compares all three flags, and hashCode combines them.
 */
package app.location2;

public final class PermissionFlags {
    public final boolean fine;
    public final boolean coarse;
    public final boolean background;

    public PermissionFlags(boolean fineLocationGranted, boolean coarseLocationGranted, boolean backgroundLocationGranted) {
        this.fine = fineLocationGranted;
        this.coarse = coarseLocationGranted;
        this.background = backgroundLocationGranted;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PermissionFlags)) {
            return false;
        }

        PermissionFlags that = (PermissionFlags)other;

        if (this.fine != that.fine) {
            return false;
        }
        if (this.coarse != that.coarse) {
            return false;
        }
        return this.background == that.background;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-based combination, in the order fine, coarse, background. With all
        // three true, Boolean.hashCode gives 1231 for each, so the result is 1231 + 31 * (1231 +
        // 31 * 1231) = 1222383.
        return Boolean.hashCode(this.background) + 31 * (Boolean.hashCode(this.coarse) + 31 * Boolean.hashCode(this.fine));
    }
}
