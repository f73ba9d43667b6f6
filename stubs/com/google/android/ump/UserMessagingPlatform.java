// Stand-in for the Google User Messaging Platform (UMP) consent SDK, which no Maven registry serves.
// The consent state is REQUIRED until the form is shown, then OBTAINED; like the SDK, it keeps
// the state in the app's storage, so a later start of the app knows it. Like the SDK, it answers
// on the main thread after the call has returned. Dismissing the form stores consent given in the
// IAB TCF keys of the default preferences, as the SDK does; it has no vendor list to encode, so
// the TC string it stores is empty.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final String STORE = "ump_stand_in";
    private static final String KEY_STATUS = "consent_status";

    private static final class Information implements ConsentInformation {
        private final Context context;

        Information(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public int getConsentStatus() {
            return context.getSharedPreferences(STORE, Context.MODE_PRIVATE)
                    .getInt(KEY_STATUS, ConsentInformation.ConsentStatus.REQUIRED);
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
    }

    // Dismissed, like a form that the user answers, after show has returned.
    private static final ConsentForm CONSENT_FORM = (activity, onDismissed) -> MAIN.post(() -> {
        activity.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit()
                .putInt(KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED)
                .apply();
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
    });

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new Information(context);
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
