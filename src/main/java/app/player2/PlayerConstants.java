/*
 * Holds the dispatchers used to launch the player coroutines: ioContext and defaultContext both
 * refer to the main dispatcher, while playerLogger is the IO dispatcher.
 */
package app.player2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class PlayerConstants {
    public static final MainCoroutineDispatcher defaultContext;
    public static final CoroutineDispatcher playerLogger;
    public static final MainCoroutineDispatcher ioContext;

    static {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        defaultContext = Dispatchers.getMain();
        playerLogger = Dispatchers.getIO();
        ioContext = defaultContext;
    }
}
