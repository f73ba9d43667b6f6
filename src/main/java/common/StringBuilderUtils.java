package common;

/**
 * Shared tails of the generated toString and hashCode methods of the value classes.
 */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    /** Adds one field's hash to the running hash: (hash(value) + partial) * multiplier. */
    public static int hashCombine(int value, int partial, int multiplier) {
        return (Integer.hashCode(value) + partial) * multiplier;
    }

    /** Appends the last value and the closing text, and returns the built string. */
    public static String finish(String suffix, int value, StringBuilder sb) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
