/*
 * Stops the application's start-up performance trace once ads are initialized, not disabled, and
 * the interstitial manager reports ready at the current time. All checks and the stop run while
 * holding the application object's lock, and the interstitial query also holds the manager's own
 * lock. The trace field is cleared before stop is called, so a repeat run finds null and leaves it
 * alone.
 */
package app.player2;

import app.ads.init.AdManager;
import app.prilemex.RadioApplication;
import com.google.firebase.perf.metrics.Trace;
import kotlin.ResultKt;
import di.AppComponent;
import interstitial.InterstitialManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PerfTraceStopper extends SuspendLambda implements Function2<Object, Object, Object> {

    public PerfTraceStopper(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The arity passed to the constructor is fixed at 2 here, matching the two-argument
        // invoke.
        return new PerfTraceStopper(2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PerfTraceStopper stopper = (PerfTraceStopper) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        stopper.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        RadioApplication instance = RadioApplication.instance;
        RadioApplication application = AppComponent.getInstance();
        synchronized (application) {
            AdManager adManager = AdManager.INSTANCE;
            boolean initialized = AdManager.isInitialized();
            // readyToStop stays false when ads are uninitialized, disabled or lack an interstitial
            // manager, so the trace keeps running in those cases.
            boolean readyToStop = false;
            if (initialized && !AdManager.disabled) {
                InterstitialManager interstitialManager = AdManager.interstitialManager;
                if (interstitialManager != null) {
                    synchronized (interstitialManager) {
                        readyToStop = interstitialManager.isReady(System.currentTimeMillis());
                    }
                }
            }
            // Ends the app start trace once the interstitial check succeeds
            if (readyToStop) {
                Trace trace = application.appStartTrace;
                if (trace != null) {
                    application.appStartTrace = null;
                    trace.stop();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
