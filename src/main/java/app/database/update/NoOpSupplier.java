package app.database.update;

import app.flow.Supplier;

/**
 * One shared Supplier instance that adds no behaviour of its own.
 */
public final class NoOpSupplier extends Supplier {
    public static final NoOpSupplier INSTANCE = new NoOpSupplier();
}
