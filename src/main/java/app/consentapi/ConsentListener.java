package app.consentapi;

import app.cmp.ConsentResult;

/**
 * A listener of the consent manager: told when the consent form is shown, when the user's choice
 * is known, and when the personalization setting changes.
 */
public interface ConsentListener {

    void onFormShown(boolean afterInit);

    void onConsentResult(boolean afterInit, ConsentResult result);

    void onConsentUpdated(boolean enabled);
}
