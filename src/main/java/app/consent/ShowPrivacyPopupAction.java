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
 * Forwards the consent flag to GdprConsentSetter on the main thread from a background coroutine.
 */
public final class ShowPrivacyPopupAction extends SuspendLambda implements BinaryFunction {
    public final BeldaNexApplication application;
    public final boolean enabled;

    public ShowPrivacyPopupAction(BeldaNexApplication beldaNexApplication, boolean z, Continuation2 continuation) {
        super(2, continuation);
        this.application = beldaNexApplication;
        this.enabled = z;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The flag is copied into each new instance, so every launch keeps the value it was
        // started with.
        return new ShowPrivacyPopupAction(application, this.enabled, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowPrivacyPopupAction action = (ShowPrivacyPopupAction) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // The setter runs on the main thread whichever dispatcher ran this body.
        MainThread.run(new GdprConsentSetter(application, this.enabled));
        return Unit.INSTANCE;
    }
}
