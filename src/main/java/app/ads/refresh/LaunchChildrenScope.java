/*
 * Coroutine body that starts three child coroutines in the scope it is given: ObserveEventsTask,
 * ObserveUpdatesTask and ObserveStateTask, each built on the same RecentItemsRepository. create
 * makes a fresh instance that holds the scope in L$0. invoke builds such an instance and runs it
 * at once, and invokeSuspend launches the three children in that order.
 */
package app.ads.refresh;

import kotlinx.coroutines.CoroutineScope;
import coroutines.CoroutineLauncher;

import utils.CoroutineUtils;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public final class LaunchChildrenScope extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final RecentItemsRepository this$0;

    public LaunchChildrenScope(RecentItemsRepository outer, Continuation $completion) {
        super(2, $completion);
        this.this$0 = outer;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        LaunchChildrenScope launchChildrenScope = new LaunchChildrenScope(this.this$0, completion);
        launchChildrenScope.L$0 = value;
        return launchChildrenScope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope; the new instance starts at once with Unit
        // as its starting result.
        return ((LaunchChildrenScope) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed starting result is rethrown here, before any child is launched.
        CoroutineUtils.throwOnFailure($result);
        CoroutineScope $this$launch = (CoroutineScope) this.L$0;
        CoroutineLauncher.launch($this$launch, null, 0, new ObserveEventsTask(this.this$0, null), 3);
        CoroutineLauncher.launch($this$launch, null, 0, new ObserveUpdatesTask(this.this$0, null), 3);
        // The method returns whatever the third launch call returns.
        return CoroutineLauncher.launch($this$launch, null, 0, new ObserveStateTask(this.this$0, null), 3);
    }
}
