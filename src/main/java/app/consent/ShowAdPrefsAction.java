package app.consent;

import app.coroutines.CoroutineScope;

import app.util.CoroutineUtils;

import app.core.Unit;

import app.functions.BinaryFunction;

import app.continuation.Continuation2;

import app.suspend.SuspendLambda;

import app.threading.MainThread;

import app.actions.ActionLambda;

import com.tordato.beldanex.BeldaNexApplication;

/**
 * Runs the ad preferences action with both application references on the main thread.
 */
public final class ShowAdPrefsAction extends SuspendLambda implements BinaryFunction {
    public final BeldaNexApplication application;
    public final BeldaNexApplication secondApplication;

    public ShowAdPrefsAction(BeldaNexApplication beldaNexApplication, BeldaNexApplication beldaNexApplication2, Continuation2 continuation) {
        super(2, continuation);
        this.application = beldaNexApplication;
        this.secondApplication = beldaNexApplication2;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ShowAdPrefsAction(application, secondApplication, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowAdPrefsAction action = (ShowAdPrefsAction) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // ActionLambda receives mode 3 and the two applications in the order they were captured.
        MainThread.run(new ActionLambda(3, application, secondApplication));
        return Unit.INSTANCE;
    }
}
