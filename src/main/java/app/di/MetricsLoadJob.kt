/*
 * Suspends while the coordinator runs its collector on the sourceSampler's value.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

class MetricsLoadJob(val coordinator: CollectionCoordinator) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        coordinator.runCollector(coordinator.sourceSampler.value)
    }
}
