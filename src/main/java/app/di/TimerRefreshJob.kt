/*
 * Runs a CollectorRun over the networkTimer value, tagged Tag.COLLECTION, inside coroutineScope,
 * returning only after all its child work finishes.
 */
package app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import tags.Tag

class TimerRefreshJob(val coordinator: CollectionCoordinator) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope(CollectorRun(coordinator.networkTimer.value, coordinator, Tag.COLLECTION, null))
    }
}
