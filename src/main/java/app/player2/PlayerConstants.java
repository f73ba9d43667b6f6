package app.player2;

import Ag.w0_2;

/**
 * Shared contexts for player tasks. ioContext is the same object as defaultContext.
 */
public abstract class PlayerConstants {
    public static final w0_2 defaultContext;
    public static final Hg.c_2 playerLogger;
    public static final w0_2 ioContext;

    static {
        Hg.d_2 defaultDispatcher = Ag.O_2.a;
        defaultContext = Fg.n_2.a;
        playerLogger = Ag.O_2.b;
        ioContext = defaultContext;
    }
}
