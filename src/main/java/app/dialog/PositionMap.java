/*
 * A static initializer builds seven int tables, each sized by EnumMapper.valuesOf(n).length for n
 * of 4, 2 or 5. Each table is filled by writing a number into chosen ordinal slots, and every
 * other slot stays at 0. Only the two-value table built as positionValues is published, through
 * positions. It is ready once the class initializes.
 */
package app.dialog;

import enums.EnumMapper;

/** Switch tables from the ordinals of the int-backed position enums. */
public abstract class PositionMap {
    /**
     * Indexed by an ordinal of the two-value set: ordinal 1 gives 1 and ordinal 0 gives 0. An
     * index at or past the array length throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] positions;

    static {
        // Each store sits in its own try block, so a NoSuchFieldError from one is swallowed and
        // the next still runs. This table maps ordinal 0 to 1 through 3 to 4.
        int[] fourValues = new int[EnumMapper.valuesOf(4).length];
        try {
            fourValues[0] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fourValues[1] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fourValues[2] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fourValues[3] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        // Ordinal 0 gives 1 and ordinal 1 gives 2.
        int[] twoValues = new int[EnumMapper.valuesOf(2).length];
        try {
            twoValues[0] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            twoValues[1] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        // Filled out of order: 0 gives 5, 1 gives 1, 2 gives 3, 3 gives 2 and 4 gives 4. The
        // stored number equals the ordinal only at slots 1 and 4.
        int[] fiveValues = new int[EnumMapper.valuesOf(5).length];
        try {
            fiveValues[1] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fiveValues[3] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fiveValues[2] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fiveValues[4] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fiveValues[0] = 5;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        // Sized by the two-value set, with only slot 1 written, so slot 0 keeps 0.
        int[] positionValues = new int[EnumMapper.valuesOf(2).length];
        try {
            positionValues[1] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        positions = positionValues;
        // Slots 1 to 4 map to themselves and slot 0 keeps 0.
        int[] fiveValuesAlt = new int[EnumMapper.valuesOf(5).length];
        try {
            fiveValuesAlt[1] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fiveValuesAlt[2] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fiveValuesAlt[3] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fiveValuesAlt[4] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        // Rotates the four ordinals: 2 gives 1, 3 gives 2, 0 gives 3 and 1 gives 4.
        int[] fourValuesAlt = new int[EnumMapper.valuesOf(4).length];
        try {
            fourValuesAlt[2] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fourValuesAlt[3] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fourValuesAlt[0] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fourValuesAlt[1] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        // Matches fourValuesAlt for ordinals 2 and 3 but swaps the other two: 1 gives 3 and 0
        // gives 4.
        int[] fourValuesMirrored = new int[EnumMapper.valuesOf(4).length];
        try {
            fourValuesMirrored[2] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fourValuesMirrored[3] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fourValuesMirrored[1] = 3;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            fourValuesMirrored[0] = 4;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
