/*
 * Suspends while the coordinator runs its collector on the networkPoller's value.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

class SettingsLoadJob(val coordinator: CollectionCoordinator) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        coordinator.runCollector(coordinator.networkPoller.value)
    }
}
