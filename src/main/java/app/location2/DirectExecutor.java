package app.location2;

import java.util.concurrent.Executor;

/**
 * Runs each task at once on the calling thread, so execute returns only after the task ends and
 * any exception it throws reaches the caller.
 */
public final class DirectExecutor implements Executor {
        public static final DirectExecutor INSTANCE = new DirectExecutor();

        @Override
        public final void execute(Runnable runnable) {
            runnable.run();
        }
    }
