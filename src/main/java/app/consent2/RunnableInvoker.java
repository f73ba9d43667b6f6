package app.consent2;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs consent work on the main thread: at once when called there, posted otherwise.
 */
public final class RunnableInvoker {

    public static final RunnableInvoker INSTANCE = new RunnableInvoker();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private RunnableInvoker() {
    }

    public void invoke(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
