package runnables;

import app.consent2.ConsentManager;

import consentapi.ConsentCallback;
import app.consentapi.ConsentListener;

import java.util.ArrayList;

/**
 * Consent work posted to the main thread. Mode 2 tells the manager's listeners of a changed
 * personalization choice; mode 3 gives a late callback the result of a finished request.
 */
public final class ModeRunnable implements Runnable {

    public final int mode;
    public final Object target;
    public final boolean value;

    public ModeRunnable(int mode, Object target, boolean value) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        if (mode == 2) {
            // A copy, so a listener may remove itself.
            for (Object listener : new ArrayList<Object>(((ConsentManager) target).listeners)) {
                ((ConsentListener) listener).onConsentUpdated(value);
            }
        } else {
            ((ConsentCallback) target).onResult(false, value, false);
        }
    }
}
