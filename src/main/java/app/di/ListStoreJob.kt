/*
 * Passes one list and its timestamp to the coordinator's listWriter and returns that result
 * unchanged.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

class ListStoreJob(
    val coordinator: CollectionCoordinator,
    val list: List<*>,
    val timestamp: Long
) : suspend (CoroutineScope) -> Any? {


    override suspend fun invoke(scope: CoroutineScope): Any? {
        return coordinator.listWriter.invoke(list, timestamp)
    }
}
