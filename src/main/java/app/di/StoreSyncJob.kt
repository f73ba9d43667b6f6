/*
 * Runs a SyncBlock over the coordinator's store inside coroutineScope, suspending until it and any
 * coroutines it launches complete.
 */
package app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import store.SyncBlock

class StoreSyncJob(val coordinator: CollectionCoordinator) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        val store = coordinator.store.value
        coroutineScope(SyncBlock(store, null))
    }
}
