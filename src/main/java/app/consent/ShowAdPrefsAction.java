/*
 * Coroutine body that hands an ActionLambda with mode 3 and both application references to
 * MainThread.run, so the actual work runs on the main thread. invoke builds a fresh instance
 * through create, runs invokeSuspend once and returns Unit. Its scope argument is only cast.
 */
package app.consent;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.threading.MainThread;

import app.actions.ActionLambda;

import com.tordato.beldanex.BeldaNexApplication;

public final class ShowAdPrefsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BeldaNexApplication application;
    /**
     * Passed unchanged as the third ActionLambda argument and not read here.
     */
    public final BeldaNexApplication secondApplication;

    public ShowAdPrefsAction(BeldaNexApplication beldaNexApplication, BeldaNexApplication beldaNexApplication2, Continuation continuation) {
        super(2, continuation);
        this.application = beldaNexApplication;
        this.secondApplication = beldaNexApplication2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowAdPrefsAction(application, secondApplication, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowAdPrefsAction action = (ShowAdPrefsAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows a failed resume result before anything is posted.
        ResultKt.throwOnFailure(obj);
        MainThread.run(new ActionLambda(3, application, secondApplication));
        return Unit.INSTANCE;
    }
}
