package app.consent2;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.firebase.perf.metrics.Trace;

import timber.log.Timber;

/**
 * The answer to a consent information update. Kind 0 takes the success: the trace of the case
 * met (GDPR when consent is required, else not GDPR) is stopped and the waiting callbacks get the
 * result. Any other kind takes the failure, which they get as an init error.
 */
public final class InfoUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final GoogleConsentManager manager;
    public final Trace gdprTrace;
    public final Trace nonGdprTrace;
    public final int kind;

    public InfoUpdateListener(GoogleConsentManager manager, Trace gdprTrace, Trace nonGdprTrace, int kind) {
        this.manager = manager;
        this.gdprTrace = gdprTrace;
        this.nonGdprTrace = nonGdprTrace;
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        boolean required = manager.isConsentRequired();
        Timber.i("Consent info updated: %s", GoogleConsentManager.describeStatus(manager.getConsentInformation()));
        (required ? gdprTrace : nonGdprTrace).stop();
        manager.notifyPending(false, false);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        Timber.w("Consent info update failed: %s", error != null ? error.getMessage() : null);
        manager.notifyPending(true, false);
    }
}
