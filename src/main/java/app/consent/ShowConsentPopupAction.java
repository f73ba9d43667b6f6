package app.consent;

import app.coroutines.CoroutineScope;

import app.util.CoroutineUtils;

import app.core.Unit;

import app.functions.BinaryFunction;

import app.continuation.Continuation2;

import app.suspend.SuspendLambda;

import app.threading.MainThread;

import com.tordato.beldanex.BeldaNexApplication;

/**
 * Hands the consent popup task to the main thread, since the coroutine itself may run on another
 * thread.
 */
public final class ShowConsentPopupAction extends SuspendLambda implements BinaryFunction {
    public final BeldaNexApplication application;

    public ShowConsentPopupAction(BeldaNexApplication beldaNexApplication, Continuation2 continuation) {
        super(2, continuation);
        this.application = beldaNexApplication;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ShowConsentPopupAction(application, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowConsentPopupAction action = (ShowConsentPopupAction) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // ApplicationTask receives the application and a mode of 2, which selects its action.
        MainThread.run(new ApplicationTask(application, 2));
        return Unit.INSTANCE;
    }
}
