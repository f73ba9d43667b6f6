/*
 * Runs a CollectorRun over the dispatcherPoller value, tagged Tag.COLLECTION, inside
 * coroutineScope. The call returns only after that run and every coroutine it starts have
 * finished.
 */
package app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import tags.Tag

class StoreRefreshJob(val coordinator: CollectionCoordinator) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope(CollectorRun(coordinator.dispatcherPoller.value, coordinator, Tag.COLLECTION, null))
    }
}
