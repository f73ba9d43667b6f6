/*
 * Builds one object chosen by kind. Kinds 0, 1, 3 to 6, 10, 12 and the fallback build pollers,
 * samplers, a timer, a batcher and a flusher from the coordinator's intervals. Kind 2 builds a
 * LocalStore, and 9 builds a NetworkInfoProvider. Kinds 7 and 8 check permissions, and 11 builds a
 * StoreReporter around a newly set-up Dispatcher. Case 9 creates factories of kinds 7 and 8 of
 * this same class, so the permission checks go in as callables rather than results. Any kind
 * outside 0 to 12, negatives included, yields a StoreFlusher.
 */
package app.di

import batched.StoreBatcher
import dispatch.Dispatcher
import handlers.HandlerFactory
import hooks.Hooks
import java.util.concurrent.Executors
import network.NetworkInfoProvider
import periodic.DispatcherPoller
import periodic.NetworkPoller
import persist.ContextStore
import persist.StoreFlusher
import sampling.DispatcherSampler
import sampling.LinkSampler
import sampling.NetworkSampler
import sampling.SourceSampler
import scheduled.NetworkTimer
import source.DataSource
import store.LocalStore
import store.StoreReporter
import system.Permissions
import tags.Tag
import threads.TaggedThreadFactory

class ServiceFactory(val coordinator: CollectionCoordinator, val kind: Int) : () -> Any {


    override fun invoke(): Any {
        // Every call builds a new object, because this class holds no state beyond coordinator and
        // kind. The result is typed Any, so callers must cast it to the type their kind produces.
        return when (kind) {
            0 -> NetworkPoller(
                coordinator.intervals.pollInterval,
                coordinator.intervals.pollDelay,
                coordinator.networkInfoProvider()
            )
            1 -> NetworkSampler(
                coordinator.intervals.sampleInterval,
                coordinator.intervals.sampleDelay,
                coordinator.networkInfoProvider()
            )
            2 -> LocalStore(
                coordinator.context
            )
            3 -> SourceSampler(
                coordinator.intervals.sourceInterval,
                coordinator.intervals.sourceDelay,
                coordinator.components().source
            )
            // batchInterval fills both of the first two arguments, where most cases pass a
            // separate interval and delay.
            4 -> StoreBatcher(
                coordinator.intervals.batchInterval,
                coordinator.intervals.batchInterval,
                coordinator.components().batchStore
            )
            5 -> LinkSampler(
                coordinator.intervals.linkInterval,
                coordinator.intervals.linkDelay,
                coordinator.networkInfoProvider()
            )
            // The dispatcher poller reuses the link interval and delay pair rather than one of its
            // own.
            6 -> DispatcherPoller(
                coordinator.intervals.linkInterval,
                coordinator.intervals.linkDelay,
                coordinator.components().dispatcher
            )
            // Only the check's result is returned, so case 9 can pass this kind as a plain () ->
            // Any.
            7 -> Permissions.isGranted(
                coordinator.context,
                android.Manifest.permission.ACCESS_NETWORK_STATE
            )
            8 -> Permissions.isGranted(
                coordinator.context,
                android.Manifest.permission.ACCESS_WIFI_STATE
            )
            // The two permission factories are passed uncalled, so each check runs only when
            // NetworkInfoProvider invokes it, not here.
            9 -> NetworkInfoProvider(
                coordinator.context,
                ServiceFactory(coordinator, 7),
                ServiceFactory(coordinator, 8),
                coordinator.connectivity,
                coordinator.verbose
            )
            10 -> NetworkTimer(
                coordinator.intervals.timerInterval,
                coordinator.intervals.timerDelay,
                coordinator.networkInfoProvider(),
                coordinator.clock
            )
            // The reporter gets a DataSource over the coordinator's store value, two ContextStore
            // instances built with 1 and 0, the network info provider and a new Dispatcher.
            11 -> StoreReporter(
                DataSource(
                    coordinator.store.value,
                    17
                ),
                ContextStore(
                    coordinator.context,
                    1
                ),
                coordinator.networkInfoProvider(),
                ContextStore(
                    coordinator.context,
                    0
                ),
                Dispatcher().apply {
                    environment = coordinator.environment
                    nowProvider = coordinator.nowProvider
                    looper = coordinator.handlerThread.value.looper
                    // Inside apply, this is the new Dispatcher. The handler is created by
                    // HandlerFactory only on first access, after looper has already been set on
                    // the line above.
                    handler = lazy(HandlerFactory(this, 0))
                    // Each kind-11 call creates its own fixed pool of two threads from a
                    // TaggedThreadFactory.
                    executor = Executors.newFixedThreadPool(
                        2,
                        TaggedThreadFactory(Tag.POOL, Tag.POOL_ERROR, Tag.POOL_THREAD)
                    )
                    primaryHook = Hooks.PRIMARY
                    secondaryHook = Hooks.SECONDARY
                }
            )
            // dispatchInterval fills both of the first two arguments, as flushInterval does in the
            // fallback case.
            12 -> DispatcherSampler(
                coordinator.intervals.dispatchInterval,
                coordinator.intervals.dispatchInterval,
                coordinator.components().dispatcher
            )
            else -> StoreFlusher(
                coordinator.intervals.flushInterval,
                coordinator.intervals.flushInterval,
                coordinator.components().flushStore
            )
        }
    }
}
