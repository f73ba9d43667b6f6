package app.consent2;

import androidx.preference.PreferenceManager;

import app.cmp.ConsentResult;
import app.consentapi.ConsentListener;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import java.util.ArrayList;

/**
 * Closes a consent request when its form is dismissed: the waiting callbacks get the result, as
 * an init error when the form reported one, and the listeners the choice the form stored.
 */
public final class FormDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final GoogleConsentManager manager;
    public final boolean afterInit;

    public FormDismissListener(GoogleConsentManager manager, boolean afterInit) {
        this.manager = manager;
        this.afterInit = afterInit;
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        manager.notifyPending(error != null, afterInit);
        ConsentResult result = ConsentResult.fromPreferences(PreferenceManager.getDefaultSharedPreferences(manager.application));
        // A copy, so a listener may remove itself.
        for (Object listener : new ArrayList<Object>(manager.listeners)) {
            ((ConsentListener) listener).onConsentResult(afterInit, result);
        }
    }
}
