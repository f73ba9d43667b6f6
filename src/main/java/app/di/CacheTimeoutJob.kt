/*
 * Drives a flow to completion, handing each emitted value to a TimeoutRetryJob that stores
 * non-empty lists under a timeout, with stream failures sent to FlowErrorHandler under Tag.FLOW.
 */
package app.di

import errors.FlowErrorHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import tags.Tag

class CacheTimeoutJob(
    val flow: Flow<Any?>,
    val coordinator: CollectionCoordinator,
    val toList: (Any?) -> List<*>,
    val timestamp: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each emitted value is stored; failures go to the flow error handler
        val timeoutJob = TimeoutRetryJob(coordinator, toList, timestamp)
        // The catch sits below onEach, so it also sees exceptions thrown while storing a value,
        // and collect() only drives the flow.
        flow.onEach(timeoutJob)
            .catch(FlowErrorHandler(Tag.FLOW, null))
            .collect()
    }
}
