/*
 * Suspends while the coordinator runs its collector on the linkSampler's value.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

class LimitsLoadJob(val coordinator: CollectionCoordinator) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        coordinator.runCollector(coordinator.linkSampler.value)
    }
}
