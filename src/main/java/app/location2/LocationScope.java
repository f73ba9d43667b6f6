/*
 * Owns one coroutine scope for location work, running on the shared background dispatcher. The
 * constructor builds that scope from a fresh job, the dispatcher and a CancelOnFailureElement
 * bound to this instance. launchWork starts a block in the scope. Because the scope field is
 * volatile and read at each launch, a replaced scope is seen by every later launch.
 */
package app.location2;

import caching.Cache;
import concurrency.CoroutineLauncher;
import concurrency.Dispatcher;
import concurrency.DispatcherProvider;
import concurrency.LaunchedJob;
import app.consent3.ConsentUtils;
import coroutines.EmptyContext;
import kotlin.jvm.functions.Function2;
import scheduling.BackgroundScheduler;
import scopes.CoroutineScopeHolder;

public final class LocationScope {
    public volatile CoroutineScopeHolder scope;
    public final Dispatcher dispatcher;
    public final Cache cache;

    public LocationScope() {
        BackgroundScheduler scheduler = DispatcherProvider.BACKGROUND;
        // Built and stored with the dispatcher before the scope is created, so both are set by the
        // time the CancelOnFailureElement receives this instance.
        Cache newCache = new Cache(4);
        this.dispatcher = scheduler;
        this.cache = newCache;
        this.scope = CoroutineLauncher.createScope(ConsentUtils.combineContexts(CoroutineLauncher.newJob(), this.dispatcher).plus(new CancelOnFailureElement(this)));
    }

    public static LaunchedJob launchWork(LocationScope service, Function2 block) {
        return CoroutineLauncher.launch(service.scope, EmptyContext.INSTANCE, 1, block);
    }
}
