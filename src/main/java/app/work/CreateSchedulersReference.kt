package app.work

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import app.executor.TaskExecutor
import trackers.Trackers
import kotlin.jvm.functions.Function6

/**
 * Reference to a function that creates and returns a list of [Scheduler]s.
 */
object CreateSchedulersReference {

    /**
     * A [Function6] that creates and returns a list of [Scheduler]s.
     */
    val CREATE_SCHEDULERS:
        Function6<Context, Configuration, TaskExecutor, WorkDatabase, Trackers, Processor, List<Scheduler>> =
        ::createSchedulers
}
