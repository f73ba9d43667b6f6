/*
 * Handles the UMP callback fired when a consent form has loaded. It ends the timing trace started
 * before loading, shows the form over the stored activity, and then informs every registered
 * ConsentListener. The manager, activity and trace come from GoogleConsentManager.showConsentForm.
 */
package app.consent2;

import android.app.Activity;
import kotlin.collections.CollectionsKt;

import app.consentapi.ConsentListener;

import timber.log.Timber;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.perf.metrics.Trace;


/**
 * Shows the consent form once it has loaded and tells the manager's listeners. The fields are
 * typed loosely, and the method casts them to the types it expects.
 */
public final class ConsentFormListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    public final Object manager;
    public final boolean showForm;
    public final Object activity;
    public final Object payload;

    public ConsentFormListener(boolean showForm, Object manager, Object activity, Object payload) {
        this.manager = manager;
        this.activity = activity;
        this.showForm = showForm;
        this.payload = payload;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        Trace trace = (Trace) this.payload;

        Timber.i("ConsentForm is ready");

        // Any failure while stopping the trace is swallowed, so the form is still shown.
        try {
            trace.stop();
        } catch (Throwable ignored) {
        }

        GoogleConsentManager consent = (GoogleConsentManager) this.manager;
        final boolean showForm = this.showForm;
        consentForm.show((Activity) this.activity, new FormDismissListener(consent, showForm));

        // Listeners are told right after show is called, not after dismissal. The loop runs over a
        // copy of the list, so listeners added during the loop do not disturb it.
        Iterable iterable = CollectionsKt.toList((Iterable) consent.listeners);

        for (Object listener : iterable) {
            ((ConsentListener) listener).onFormShown(showForm);
        }

    }
}
