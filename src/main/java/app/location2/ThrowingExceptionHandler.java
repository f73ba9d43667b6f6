/*
 * Uncaught-exception handler that asks its function whether to swallow the throwable. A Boolean
 * true ends handling, and false rethrows the original throwable unchanged on the thread that is
 * dying. Both mode branches behave the same way.
 */
package app.location2;

import kotlin.jvm.functions.Function1;

public final class ThrowingExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final int mode;
    public final Function1 handler;

    public ThrowingExceptionHandler(
        int mode,
        Function1 block
    ) {
        this.mode = mode;
        this.handler = block;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable t) {
        switch(mode) {
            case 0:
                // The function must return a Boolean; any other result throws ClassCastException
                // instead.
                if(((Boolean)handler.invoke(t)).booleanValue()) {
                    return;
                }

                throw sneakyThrow(t);
            default:
                if(((Boolean)handler.invoke(t)).booleanValue()) {
                    return;
                }

                throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast a no-op, so a checked throwable escapes without a throws
        // clause. The method never returns; its RuntimeException return type only lets callers
        // write throw.
        throw (T) thrown;
    }
}
