package app.location2;

import kotlin.Lazy;

public abstract class LazyHolder {
    /**
     * Wraps Logger.INSTANCE in a Lazy that is created once, when this class loads.
     */
    public static final Lazy logger = kotlin.LazyKt.lazy(Logger.INSTANCE);
}
