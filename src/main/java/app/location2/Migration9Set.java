/*
 * ProviderKey subtype with four shared instances. Each pairs a first value of 0, 1, 2 or 3 with a
 * second value of 9, and both values are passed unchanged to the ProviderKey constructor.
 */
package app.location2;

import app.location2.ProviderKey;

public final class Migration9Set extends ProviderKey {
    public static final Migration9Set MIGRATION_1_9 = new Migration9Set(1, 9);
    public static final Migration9Set MIGRATION_3_9 = new Migration9Set(3, 9);
    public static final Migration9Set MIGRATION_0_9 = new Migration9Set(0, 9);
    public static final Migration9Set MIGRATION_2_9 = new Migration9Set(2, 9);

    public Migration9Set(int startProvider, int endProvider) {
        super(startProvider, endProvider);
    }
}
