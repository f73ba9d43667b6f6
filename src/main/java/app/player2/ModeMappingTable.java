/*
 * Builds a static int table sized by EnumMapper.getValues(3), assigning values to slots 1, 2 and
 * 0; each write is guarded so a NoSuchFieldError leaves that slot at 0.
 */
package app.player2;

import enums.EnumMapper;

public abstract class ModeMappingTable {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[EnumMapper.getValues(3).length];
        try {
            mapping[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[2] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            mapping[0] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
