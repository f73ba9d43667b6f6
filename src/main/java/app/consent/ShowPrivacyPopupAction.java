/*
 * Coroutine body that takes the application and a consent flag to the main thread by posting a
 * GdprConsentSetter built from both. PopupDismissListener launches it on a consent update with the
 * updated value. create copies both fields into the new instance, and invoke runs invokeSuspend
 * once and returns Unit.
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

public final class ShowPrivacyPopupAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BeldaNexApplication application;
    /**
     * The consent value received in onConsentUpdated, forwarded unchanged.
     */
    public final boolean enabled;

    public ShowPrivacyPopupAction(BeldaNexApplication beldaNexApplication, boolean z, Continuation continuation) {
        super(2, continuation);
        this.application = beldaNexApplication;
        this.enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowPrivacyPopupAction(application, this.enabled, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowPrivacyPopupAction action = (ShowPrivacyPopupAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainThread.run(new GdprConsentSetter(application, this.enabled));
        return Unit.INSTANCE;
    }
}
