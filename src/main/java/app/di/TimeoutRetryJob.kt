package app.di

import errors.ErrorStore
import kotlinx.coroutines.coroutineScope
import timeout.TimeoutGuard

class TimeoutRetryJob(
    val coordinator: CollectionCoordinator,
    val toList: (Any?) -> List<*>,
    val timestamp: Long
) : suspend (Any?) -> Unit {


    /**
     * Each value goes through toList first. An empty result returns before any guard or write, so
     * no timeout is recorded for it.
     */
    override suspend fun invoke(value: Any?) {
        val list = toList(value)

        // Check if list is empty
        if (list.isEmpty()) return

        // Stores the list under a timeout; a timeout is recorded by ErrorStore
        coroutineScope(
            TimeoutGuard(
                79164L,
                null,
                ErrorStore::storeTimeout,
                ListStoreJob(coordinator, list, timestamp)
            )
        )
    }
}
