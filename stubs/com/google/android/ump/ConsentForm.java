// Stand-in for the Google User Messaging Platform (UMP) consent SDK, which no Maven registry serves.
// Showing the form dismisses it at once with consent given.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onDismissed);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
