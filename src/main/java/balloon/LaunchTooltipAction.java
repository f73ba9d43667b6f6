/*
 * Coroutine body that launches ShowTooltipAction on Dispatchers.IO in the scope it runs in,
 * passing along the AppConfig and activity, and returns the launched Job without waiting for it.
 * create copies both references into a new instance and keeps the scope in result; invoke creates
 * that instance and runs it at once.
 */
package balloon;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import app.config2.AppConfig;

import kotlinx.coroutines.CoroutineStart;

import kotlin.Unit;

import com.tordato.beldanex.screens.main.MainActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class LaunchTooltipAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppConfig owner;
    public final MainActivity activity;
    public Object result;

    public LaunchTooltipAction(AppConfig owner, MainActivity activity, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.activity = activity;
    }

    public final Continuation create(Object value, Continuation completion) {
        LaunchTooltipAction action = new LaunchTooltipAction(this.owner, this.activity, completion);
        action.result = value;
        return (Continuation)action;
    }

    public final Object invoke(Object p1, Object p2) {
        return ((LaunchTooltipAction) this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object value) {
        // A failure passed in is rethrown before anything is launched.
        kotlin.ResultKt.throwOnFailure(value);
        CoroutineScope scope = (CoroutineScope)this.result;
        return BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (Function2)(new ShowTooltipAction(owner, activity, null)));
    }

}
