package app.location2;

import core.LazyValue;

public abstract class LazyHolder {
    /**
     * Wraps Logger.INSTANCE in a LazyValue that is created once, when this class loads.
     */
    public static final LazyValue logger = new LazyValue(Logger.INSTANCE);
}
