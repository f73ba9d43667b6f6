package app.cellinfo

import app.ads2.TaggedHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import startup.StartupRunner
import startup.StartupTask

// Runs the startup task only the first time it is invoked.
class SingleRunCoroutine(val holder: TaggedHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val task = holder.value as StartupTask

        // getAndSet is atomic, so only the first caller sees false; later or concurrent calls
        // never rerun the task.
        val alreadyStarted = task.started.getAndSet(true)

        if (!alreadyStarted) {
            coroutineScope(StartupRunner(task))
        }
    }
}
