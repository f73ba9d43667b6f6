package app.executor;

import app.task.TaskRunnable;

import java.util.concurrent.Executor;

/**
 * Behaviour depends on mode: in mode 0 target must be a MainThreadDispatcher, in any other mode an
 * Executor, or execute throws ClassCastException.
 */
public final class DelegatingExecutor implements Executor {
    public DelegatingExecutor(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    // Mode 0 posts to the dispatcher's main-thread handler; any other mode wraps the runnable and hands it to the target executor.
    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                ((MainThreadDispatcher) this.target).handler.post(runnable);
                return;
            default:
                TaskRunnable taskRunnable = new TaskRunnable(runnable, 0);
                Executor executor = (Executor) this.target;
                executor.execute(taskRunnable);
                return;
        }
    }

    public final int mode;
    public final Object target;
}
