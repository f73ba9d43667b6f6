/*
 * Makes one fixed onResult call when run, passing true followed by the two flags given to the
 * constructor, in that order.
 */
package app.consent2;

import consentapi.ConsentCallback;

public final class ConsentResultRunnable implements Runnable {
    public final ConsentCallback callback;
    public final boolean consent;
    public final boolean required;

    public ConsentResultRunnable(ConsentCallback callback, boolean consent, boolean required) {
        this.callback = callback;
        this.consent = consent;
        this.required = required;
    }

    @Override
    public final void run() {
        this.callback.onResult(true, this.consent, this.required);
    }
}
