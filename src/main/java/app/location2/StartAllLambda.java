/*
 * Suspend block that starts five GeoTruthManager tasks in the scope it runs in: ConfigWatcher,
 * LocationWatcher, PermissionWatcher, WorkScheduler and CleanupTask. create binds the scope
 * argument to a fresh copy of the block. invoke builds that copy and runs it at once, and
 * invokeSuspend does the launching. No launch waits for another, so the block ends as soon as the
 * fifth job is launched and returns that job.
 */
package app.location2;

import concurrency.CoroutineLauncher;
import concurrency.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class StartAllLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GeoTruthManager owner;
    public Object scope;

    public StartAllLambda(GeoTruthManager geoTruthManager, Continuation continuation2) {
        super(2, continuation2);
        this.owner = geoTruthManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        StartAllLambda startAllLambda = new StartAllLambda(this.owner, continuation2);
        startAllLambda.scope = obj;
        return startAllLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation runs on a new instance, so one call's scope never leaks into another;
        // the first step resumes with Unit.
        return ((StartAllLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure delivered as the starting value is rethrown here, before any task is launched.
        ResultChecks.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        GeoTruthManager geoTruthManager = this.owner;
        // The five launches share the same scope and arguments and differ only in the task they
        // start, so they run concurrently and a failure in one is handled by the scope's rules.
        CoroutineLauncher.launchDefault(coroutineScope, null, 0, new ConfigWatcher(geoTruthManager, null), 3);
        CoroutineLauncher.launchDefault(coroutineScope, null, 0, new LocationWatcher(geoTruthManager, null), 3);
        CoroutineLauncher.launchDefault(coroutineScope, null, 0, new PermissionWatcher(geoTruthManager, null), 3);
        CoroutineLauncher.launchDefault(coroutineScope, null, 0, new WorkScheduler(geoTruthManager, null), 3);
        // Only the CleanupTask job is returned; the handles of the first four jobs are dropped
        // here.
        return CoroutineLauncher.launchDefault(coroutineScope, null, 0, new CleanupTask(geoTruthManager, null), 3);
    }
}
