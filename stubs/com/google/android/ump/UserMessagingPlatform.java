// Stand-in for the Google User Messaging Platform (UMP) consent SDK, which no Maven registry serves.
// One consent state per process: REQUIRED until the form is shown, then OBTAINED. Like the SDK,
// it answers on the main thread after the call has returned. Dismissing the form stores consent
// given in the IAB TCF keys of the default preferences, as the SDK does; it has no vendor list to
// encode, so the TC string it stores is empty.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile int consentStatus = ConsentInformation.ConsentStatus.REQUIRED;

    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return true;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            MAIN.post(onSuccess::onConsentInfoUpdateSuccess);
        }
    };

    private static final ConsentForm CONSENT_FORM = (activity, onDismissed) -> {
        consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
        StringBuilder vendors = new StringBuilder();
        for (int i = 0; i < 1500; i++) {
            vendors.append('1');
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_TCString", "")
                .putString("IABTCF_PurposeConsents", "11111111111")
                .putString("IABTCF_VendorConsents", vendors.toString())
                .apply();
        if (onDismissed != null) {
            onDismissed.onConsentFormDismissed(null);
        }
    };

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        MAIN.post(() -> onSuccess.onConsentFormLoadSuccess(CONSENT_FORM));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
