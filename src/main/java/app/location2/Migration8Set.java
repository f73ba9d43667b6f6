/*
 * ProviderKey subtype with three shared instances, pairing a first value of 0, 1 or 2 with a
 * second value of 8. StateCollector uses MIGRATION_2_8 and MIGRATION_0_8.
 */
package app.location2;

import app.location2.ProviderKey;

public final class Migration8Set extends ProviderKey {
    public static final Migration8Set MIGRATION_1_8 = new Migration8Set(1, 8);
    public static final Migration8Set MIGRATION_2_8 = new Migration8Set(2, 8);
    public static final Migration8Set MIGRATION_0_8 = new Migration8Set(0, 8);

    public Migration8Set(int startProvider, int endKey) {
        super(startProvider, endKey);
    }
}
