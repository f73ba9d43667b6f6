package app.main;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.tordato.beldanex.BeldaNexApplication;

import com.tordato.beldanex.screens.main.MainActivity;

import com.tordato.radios.nz.R;

import com.tordato.topsmenu.data.TopsMenuResource;

/**
 * After the consent form's answer: offers the tops menu's consent dialog, which marks it as shown,
 * then hands the consent to the tops menu. The resource decides whether the dialog shows and
 * whether the consent reaches the SDK.
 */
public final class MarkTopsMenuShownLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean consent;
    public final MainActivity activity;

    public MarkTopsMenuShownLambda(boolean z, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.consent = z;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MarkTopsMenuShownLambda(consent, activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MarkTopsMenuShownLambda lambda = (MarkTopsMenuShownLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The dialog is a fragment transaction, so both steps run on the main thread, in order:
        // the consent counts only once the dialog is marked as shown.
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) return;
            TopsMenuResource topsMenu = ((BeldaNexApplication) activity.getApplication()).startupHelper;
            topsMenu.showConsentDialog(activity, activity.getString(R.string.tops_menu_dialog_title), activity.getString(R.string.tops_menu_dialog_message), activity.getString(R.string.tops_menu_dialog_continue));
            topsMenu.changeConsent(consent);
        });
        return Unit.INSTANCE;
    }
}
