/*
 * Coroutine body that posts an ApplicationTask with mode 2 for the stored application to
 * MainThread.run and returns Unit. PopupDismissListener launches it in GlobalScope after a consent
 * result, and it moves the follow-up work to the main thread. invoke recreates the instance
 * through create and runs it once.
 */
package app.consent;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.threading.MainThread;

import com.tordato.beldanex.BeldaNexApplication;

public final class ShowConsentPopupAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BeldaNexApplication application;

    public ShowConsentPopupAction(BeldaNexApplication beldaNexApplication, Continuation continuation) {
        super(2, continuation);
        this.application = beldaNexApplication;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowConsentPopupAction(application, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowConsentPopupAction action = (ShowConsentPopupAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, and then no task is posted.
        ResultKt.throwOnFailure(obj);
        MainThread.run(new ApplicationTask(application, 2));
        return Unit.INSTANCE;
    }
}
