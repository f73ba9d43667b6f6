/*
 * Four shared constants holding the indices 0 to 3, each passed to the parent constructor with the
 * same total of 7.
 */
package app.ipc;

public final class RepeatMode extends F0.a_2 {
    public static final RepeatMode ONE;
    public static final RepeatMode THREE;
    public static final RepeatMode ZERO;
    public static final RepeatMode TWO;

    static {
        // The constants are built in the order 1, 3, 0, 2; the index given to each constructor
        // fixes each constant's value.
        RepeatMode mode_1 = new RepeatMode(1, 7);
        RepeatMode mode_3 = new RepeatMode(3, 7);
        RepeatMode normalMode = new RepeatMode(0, 7);
        RepeatMode mode_2 = new RepeatMode(2, 7);
        ONE = mode_1;
        THREE = mode_3;
        ZERO = normalMode;
        TWO = mode_2;
    }

    public RepeatMode(int index, int total) {
        super(index, total);
    }
}
