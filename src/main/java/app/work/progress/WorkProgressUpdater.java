/*
 * Implements WorkManager's ProgressUpdater by keeping the WorkDatabase and TaskExecutor passed to
 * its constructor, alongside a class log tag built with Logger.tagWithPrefix.
 */
package app.work.progress;

import androidx.work.Logger;
import androidx.work.ProgressUpdater;
import androidx.work.impl.WorkDatabase;

import app.executor.TaskExecutor;

public final class WorkProgressUpdater implements ProgressUpdater {
    public static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");

    public final WorkDatabase workDatabase;
    public final TaskExecutor taskExecutor;

    public WorkProgressUpdater(WorkDatabase workDatabase, TaskExecutor taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
