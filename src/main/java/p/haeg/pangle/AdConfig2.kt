package p.haeg.pangle

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class AdConfig2(private val scope: CoroutineScope) {

    private val listenersByKey = ConcurrentHashMap<EventKey, MutableList<(Any?) -> Unit>>()
    private val jobsByKey = ConcurrentHashMap<EventKey, MutableList<Job>>()

    /** Adds a listener for the specified key. */
    @Synchronized
    fun <T> addListener(key: EventKey, listener: (T) -> Unit) {
        // Listeners are stored untyped, so a value of the wrong type fails only when the listener
        // is called inside its job.
        @Suppress("UNCHECKED_CAST")
        listenersByKey.getOrPut(key) { mutableListOf() }.add(listener as (Any?) -> Unit)
    }

    /** Removes a specific listener for the given key. */
    @Synchronized
    fun <T> removeListener(key: EventKey, listener: ((T) -> Unit)?) {
        // A null listener, or a key with no list, removes nothing.
        @Suppress("UNCHECKED_CAST")
        (listenersByKey[key] as MutableList<((T) -> Unit)?>?)?.remove(listener)
    }

    /** Removes a single request and its listener. */
    fun removeRequest(request: EventSubscription<*>?) {
        if (request != null) {
            // Listener removal runs before reset() so it still sees the request's key and
            // listener.
            removeListener(request.key, request.listener)
            request.reset()
        }
    }

    /** Removes multiple requests and their listeners. */
    fun removeRequests(requests: List<EventSubscription<*>>) {
        requests.forEach { request ->
            removeListener(request.key, request.listener)
            request.reset()
        }
    }

    /** Adds listener for a request. */
    fun addRequest(request: EventSubscription<*>?) {
        if (request != null) {
            request.listener?.let { addListener(request.key, it) }
        }
    }

    /** Adds listeners for multiple requests. */
    fun addRequests(requests: List<EventSubscription<*>>) {
        requests.forEach {
            it.listener?.let { it1 ->
                addListener(it.key, it1)
            }
        }
    }

    @Synchronized
    fun dispatch(key: EventKey, value: Any?) {
        dispatchWithFallback(key, value) {}
    }

    /** Runs every listener of the key in its own job; the fallback runs after each job, or at once if there are no listeners. */
    @Synchronized
    fun dispatchWithFallback(key: EventKey, value: Any?, fallback: () -> Unit) {
        val jobList = jobsByKey.getOrPut(key) { CopyOnWriteArrayList() }
        val listeners = listenersByKey[key]

        if (listeners.isNullOrEmpty()) {
            fallback.invoke()
            return
        }

        // The fallback runs once per listener: three listeners give three fallback calls, each
        // after its own job ends.
        listeners.forEach { listener ->
            val job = scope.async {
                // If the scope is already cancelled the listener is skipped, but the completion
                // handler still runs the fallback.
                ensureActive()
                try {
                    listener(value)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    coroutineContext[CoroutineExceptionHandler]?.handleException(coroutineContext, e)
                        ?: e.printStackTrace()
                }
            }
            // Completion also fires on failure or cancellation, so the fallback does not depend on
            // the listener succeeding.
            jobList.add(job)
            job.invokeOnCompletion {
                fallback.invoke()
                jobList.remove(job)
            }
        }
    }

    /** Waits for all jobs associated with the specified keys to complete. */
    fun awaitJobs(keys: Array<out EventKey>, action: () -> Unit) {
        if (keys.isEmpty()) {
            action.invoke()
            return
        }

        // Only jobs registered at this moment are awaited; later dispatches are not.
        val unfinishedJobs = keys
            .flatMap { jobsByKey[it].orEmpty() }

        if (unfinishedJobs.isEmpty()) {
            action.invoke()
            return
        }

        val job = scope.async {
            ensureActive()
            unfinishedJobs.joinAll()
        }

        // The action also runs if the wait is cancelled or fails.
        job.invokeOnCompletion {
            action.invoke()
        }
    }

    /** Clears all listeners. */
    fun clear() {
        // Tracked jobs are kept; only listeners are dropped.
        listenersByKey.clear()
    }
}
