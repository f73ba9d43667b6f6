/*
 * Suspends while the coordinator runs its collector on the networkSampler's value.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

class ThrottleLoadJob(val coordinator: CollectionCoordinator) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        coordinator.runCollector(coordinator.networkSampler.value)
    }
}
