package enums;

/**
 * Helpers for enums kept as int constants (1 for the first entry, 2 for the second...): ordinal,
 * the list of values and the hash code, as the enum objects would give them.
 */
public final class EnumMapper {

    private EnumMapper() {
    }

    /** The ordinal of the entry held as value: one less than the value. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    public static int ordinalOf(int value) {
        return ordinal(value);
    }

    public static int toIndex(int value) {
        return ordinal(value);
    }

    public static int toMode(int value) {
        return ordinal(value);
    }

    public static int mapState(int value) {
        return ordinal(value);
    }

    /** The code an entry stands for: its position in the enum. */
    public static int code(int value) {
        return ordinal(value);
    }

    /** Every entry of an enum of count entries, in order: 1, 2, ... count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] valuesOf(int count) {
        return values(count);
    }

    public static int[] getValues(int count) {
        return values(count);
    }

    /** The hash code of the entry held as value. */
    public static int hashOf(int value) {
        if (value == 0) {
            throw null;
        }
        return value;
    }

    public static int ordinalHash(int value) {
        return hashOf(value);
    }
}
