/*
 * Five shared DatabaseManager subclass instances, each named for a coroutine dispatcher role; they
 * are distinct objects and add no fields beyond the base class.
 */
package app.location2;

import app.database2.DatabaseManager;

public final class DispatcherHolder extends DatabaseManager {
    public static final DispatcherHolder main = new DispatcherHolder();
    public static final DispatcherHolder io = new DispatcherHolder();
    public static final DispatcherHolder defaultDispatcher = new DispatcherHolder();
    public static final DispatcherHolder unconfined = new DispatcherHolder();
    public static final DispatcherHolder immediate = new DispatcherHolder();
}
