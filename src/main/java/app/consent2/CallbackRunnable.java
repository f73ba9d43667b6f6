/*
 * Wraps a ConsentCallback in a Runnable that calls its execute method either guarded or unguarded,
 * depending on the mode. In modes 0 and 1, a Throwable from execute is captured as a Kotlin Result
 * failure, pulled back out through ResultHandler and sent to Crashlytics, so run returns normally.
 * Any other mode lets the exception escape from run.
 */
package app.consent2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import consentapi.ConsentCallback;
import kotlin.Result.Failure;
import core.ResultHandler;
import kotlin.Unit;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final ConsentCallback callback;

    public CallbackRunnable(ConsentManager manager, ConsentCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * Always builds mode 2, the unguarded form, which ConsentManager.runWhenReady uses when the
     * mapped state is 3.
     */
    public CallbackRunnable(ConsentCallback callback) {
        this.mode = 2;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // modes 0 and 1 report a failing callback instead of throwing
        switch (mode) {
            case 0: {
                ConsentCallback callback = this.callback;
                Object obj;
                try {
                    callback.execute();
                    obj = Unit.INSTANCE;
                } catch (Throwable t) {
                    obj = new Failure(t);
                }
                Throwable th = ResultHandler.exceptionOrNull(obj);
                if (th != null) {
                    FirebaseCrashlytics.getInstance().recordException(th);
                }
                return;
            }
            case 1: {
                ConsentCallback callback = this.callback;

                Object obj;
                try {
                    callback.execute();
                    obj = Unit.INSTANCE;
                } catch (Throwable t) {
                    obj = new Failure(t);
                }
                Throwable th = ResultHandler.exceptionOrNull(obj);
                if (th != null) {
                    FirebaseCrashlytics.getInstance().recordException(th);
                }
                return;
            }
            // Mode 2 or any other value: an exception from execute propagates to whoever runs this
            // runnable.
            default: {
                this.callback.execute();
                return;
            }
        }
    }
}
