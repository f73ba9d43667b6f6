/*
 * Implements ConsentManager on the Google User Messaging Platform and bases every decision on the
 * ConsentInformation status codes: 0 UNKNOWN, 1 NOT_REQUIRED, 2 REQUIRED and 3 OBTAINED.
 * requestConsentInfo starts the info update, moves the state to 2 and runs execute on the queued
 * callbacks. The update listeners it creates receive the two traces and this manager.
 * showConsentForm loads the form and passes it to ConsentFormListener for display.
 * ConsentInformation is fetched lazily, on first use.
 */
package app.consent2;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import consentapi.ConsentCallback;

import kotlin.Result.Failure;
import kotlin.Lazy;
import core.ResultHandler;
import kotlin.Unit;

import timber.log.Timber;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.perf.metrics.Trace;

public final class GoogleConsentManager extends ConsentManager {
    public final Lazy consentInformation;

    public GoogleConsentManager(Application application) {
        super(application);

        this.consentInformation = kotlin.LazyKt.lazy(() -> UserMessagingPlatform.getConsentInformation(application));
    }


    /**
     * Returns a log-friendly name for the status; codes outside 0 to 3 return a fixed prefix
     * followed by the number.
     */
    public static String describeStatus(ConsentInformation info) {
        int status = info.getConsentStatus();

        String result;

        if (status == 0) {
            result = "UNKNOWN";
        } else if (status == 1) {
            result = "NOT_REQUIRED";
        } else if (status == 2) {
            result = "REQUIRED";
        } else if (status == 3) {
            result = "OBTAINED";
        } else {
            result = "UKNOWN_" + info.getConsentStatus();
        }
        return result;
    }

    @Override
    public final boolean isConsentRequired() {
        int status = getConsentInformation().getConsentStatus();
        // The first test adds nothing: the result is true for every status except 1, so OBTAINED
        // (3) also counts as required.
        return status == 0 || status != 1;
    }

    @Override
    public final void showConsentForm(Activity context, boolean afterInit) {
        ConsentInformation info = this.getConsentInformation();

        // Returns early when the form is unavailable or the status is NOT_REQUIRED.
        if (!info.isConsentFormAvailable() || info.getConsentStatus() == 1) {
            Timber.i("Can't show consent form (either not available, or NOT_REQUIRED)");
            return;
        }

        Trace trace = Trace.create("CONSENT_SHOW_FORM_GOOGLE");
        trace.start();

        Timber.i("Loading consent form...");

        // On success, ConsentFormListener stops the trace and shows the form. On error, only a
        // warning is logged and no form is shown.
        UserMessagingPlatform.loadConsentForm(
                context,
                new ConsentFormListener(afterInit, this, context, trace),
                error -> Timber.w("Consent form failed to load: %s", error.getMessage()));
    }

    @Override
    public final boolean canRequestAds() {
        ConsentInformation info = getConsentInformation();
        int status = info.getConsentStatus();

        // True for NOT_REQUIRED and OBTAINED, false for UNKNOWN and REQUIRED.
        return status == 1 || status == 3;
    }

    public final ConsentInformation getConsentInformation() {
        return (ConsentInformation) this.consentInformation.getValue();
    }

    public final boolean hasConsentAnswer() {
        ConsentInformation info = this.getConsentInformation();
        int status = info.getConsentStatus();

        // Reduces to status 1 or 3; for example, REQUIRED (2) and UNKNOWN (0) both give false.
        return status != 0 && (status == 1 || status != 2 && status == 3);
    }

    public final void requestConsentInfo(Activity activity) {
        int state = this.state;
        // States 1 and 4 pass. A new request can therefore start after notifyPending was called
        // without initError, but not after it was called with initError.
        if (state == 2 || state == 3) {
            Timber.i("Preload consent was already called before");
        } else {
            Trace gdprTrace = Trace.create("CONSENT_INIT_FORM_GOOGLE_GDPR");
            Trace nonGdprTrace = Trace.create("CONSENT_INIT_FORM_GOOGLE_NOT_GDPR");

            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(null)
                    .build();

            InfoUpdateListener success = new InfoUpdateListener(this, gdprTrace, nonGdprTrace, 0);
            InfoUpdateListener failure = new InfoUpdateListener(this, gdprTrace, nonGdprTrace, 1);

            Timber.i("Calling consent info update...");

            gdprTrace.start();
            nonGdprTrace.start();

            this.getConsentInformation().requestConsentInfoUpdate(activity, params, success, failure);

            // The state is checked again under lock so that, if another thread reached state 2
            // first, the pending callbacks are not executed twice.
            synchronized (lock) {
                if (this.state != 2) {
                    this.state = 2;

                    // Each callback's execute runs with failures logged to Crashlytics. The list
                    // is not cleared here, so the same callbacks still receive onResult from
                    // notifyPending.
                    for (Object obj : this.pendingCallbacks) {
                        ConsentCallback callback = (ConsentCallback) obj;

                        Object result;
                        try {
                            callback.execute();
                            result = Unit.INSTANCE;
                        } catch (Throwable t) {
                            result = new Failure(t);
                        }

                        Throwable th = ResultHandler.exceptionOrNull(result);
                        if (th != null) {
                            FirebaseCrashlytics.getInstance().recordException(th);
                        }
                    }

                }
            }
        }
    }
}
