/*
 * Coroutine body that works out one boolean and passes it to
 * InsightCoreSwitch.updateInsightCoreCollection. When the consent manager reports that consent is
 * required, the value is whether an answer has already been given. Otherwise it is the
 * pref_tops_menu_dialog_displayed preference. invoke builds a new instance through create and runs
 * invokeSuspend once.
 */
package app.consent;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import androidx.preference.PreferenceManager;

import com.tordato.beldanex.BeldaNexApplication;

import app.consent2.GoogleConsentManager;

import app.util2.InsightCoreSwitch;

public final class MenuDialogDisplayCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BeldaNexApplication application;

    public MenuDialogDisplayCheck(BeldaNexApplication beldaNexApplication, Continuation continuation) {
        super(2, continuation);
        this.application = beldaNexApplication;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MenuDialogDisplayCheck(application, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MenuDialogDisplayCheck check = (MenuDialogDisplayCheck) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        check.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean hasConsentAnswer;
        ResultKt.throwOnFailure(obj);
        BeldaNexApplication beldaNexApplication = application;
        GoogleConsentManager googleConsentManager = beldaNexApplication.consentManager;
        // Example: consent required but not yet answered passes false, and a later run after the
        // answer passes true.
        if ((googleConsentManager == null ? null : googleConsentManager).isConsentRequired()) {
            GoogleConsentManager googleConsentManager2 = beldaNexApplication.consentManager;
            hasConsentAnswer = (googleConsentManager2 != null ? googleConsentManager2 : null).hasConsentAnswer();
        } else {
            // When consent is not required the stored menu-dialog flag is used instead, false if
            // it was never written.
            hasConsentAnswer = PreferenceManager.getDefaultSharedPreferences(beldaNexApplication).getBoolean("pref_tops_menu_dialog_displayed", false);
        }
        InsightCoreSwitch.updateInsightCoreCollection(hasConsentAnswer);
        return Unit.INSTANCE;
    }
}
