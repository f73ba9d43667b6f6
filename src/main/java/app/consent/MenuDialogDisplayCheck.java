package app.consent;

import app.coroutines.CoroutineScope;

import app.util.CoroutineUtils;

import app.functions.BinaryFunction;

import app.core.Unit;

import app.continuation.Continuation2;

import app.suspend.SuspendLambda;

import app.prefs.PreferenceHelper;

import com.tordato.beldanex.BeldaNexApplication;

import app.consent2.GoogleConsentManager;

import app.util2.MetadataDecoder;

/**
 * Turns insight data collection on or off from consent state or from a menu-dialog flag.
 */
public final class MenuDialogDisplayCheck extends SuspendLambda implements BinaryFunction {
    public final BeldaNexApplication application;

    public MenuDialogDisplayCheck(BeldaNexApplication beldaNexApplication, Continuation2 continuation) {
        super(2, continuation);
        this.application = beldaNexApplication;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new MenuDialogDisplayCheck(application, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MenuDialogDisplayCheck check = (MenuDialogDisplayCheck) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        check.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean hasConsentAnswer;
        CoroutineUtils.throwOnFailure(obj);
        BeldaNexApplication beldaNexApplication = application;
        GoogleConsentManager googleConsentManager = beldaNexApplication.consentManager;
        // consentManager must be set before this runs, because a null manager throws here.
        if ((googleConsentManager == null ? null : googleConsentManager).isConsentRequired()) {
            GoogleConsentManager googleConsentManager2 = beldaNexApplication.consentManager;
            // When consent is required, any recorded answer enables collection, whether it is
            // acceptance or refusal.
            hasConsentAnswer = (googleConsentManager2 != null ? googleConsentManager2 : null).hasConsentAnswer();
        } else {
            // Otherwise, collection follows whether the tops menu dialog was recorded as shown.
            // Mode 0 opens the preferences privately, and a missing flag means false.
            hasConsentAnswer = beldaNexApplication.getSharedPreferences(PreferenceHelper.getDefaultSharedPreferencesName(beldaNexApplication), 0).getBoolean("pref_tops_menu_dialog_displayed", false);
        }
        MetadataDecoder.updateInsightCoreCollection(hasConsentAnswer);
        return Unit.INSTANCE;
    }
}
