/*
 * Routes consent callbacks to one of several fixed actions chosen by kind. Most consent results
 * are posted to the main thread as a ConsentUpdater with a mode number. The default kind posts a
 * ConsentFlagTask carrying whether personalized ads are allowed, and kind 1 notifies AdManager
 * directly. Consent updates post tasks to the main thread, or pass the flag to
 * InneractiveAdManager, or run a step whose Throwable is reported to Firebase Crashlytics instead
 * of being thrown. Form display is ignored for every kind.
 */
package app.consent;

import app.prilemex.ConsentFlagTask;

import app.ads.init.AdManager;

import app.cmp.ConsentResult;

import app.consentapi.ConsentListener;

import kotlin.Result.Failure;

import core.ResultHandler;

import kotlin.Unit;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.threading.MainThread;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;

public final class ConsentCallbackDispatcher implements ConsentListener {
    /**
     * Read by both result and update callbacks; values outside 0 to 6 take the default branches.
     */
    public final int kind;

    public ConsentCallbackDispatcher(int kind) {
        this.kind = kind;
    }

    private final void handleAcceptAction(boolean z, ConsentResult consentEvent) {
    }

    private final void handleRejectAction(boolean z, ConsentResult consentEvent) {
    }

    private final void handleShowAction(boolean z) {
    }

    private final void handleDismissAction(boolean z) {
    }

    private final void handleResetAction(boolean z) {
    }

    private final void handleRetryAction(boolean z) {
    }

    private final void handleSkipAction(boolean z) {
    }

    private final void handleLoadAction(boolean z) {
    }

    private final void handleSaveAction(boolean z) {
    }

    private final void handleSyncAction(boolean z) {
    }

    private final void handleCancelAction(boolean z) {
    }

    @Override
    public final void onFormShown(boolean z) {
        int kind = this.kind;
    }

    @Override
    public final void onConsentResult(boolean z, ConsentResult consentEvent) {
        // The ConsentUpdater mode number differs from the kind: kind 0 passes 0, 4 passes 1, 5
        // passes 2 and 6 passes 4.
        switch (this.kind) {
            case 0:
                MainThread.run(new ConsentUpdater(consentEvent, 0));
                return;
            case 1:
                {
                    AdManager.INSTANCE.onCmpChanged2();
                    return;
                }
            // Kinds 2 and 3 take no action on a result.
            case 2:
            case 3:
                break;
            case 4:
                MainThread.run(new ConsentUpdater(consentEvent, 1));
                break;
            case 5:
                MainThread.run(new ConsentUpdater(consentEvent, 2));
                return;
            case 6:
                MainThread.run(new ConsentUpdater(consentEvent, 4));
                return;
            default:
                {
                    // The default kind reduces the result to the single personalized-ads flag
                    // before posting it.
                    boolean personalizedAllowed = consentEvent.isPersonalizedAllowed();
                    MainThread.run(new ConsentFlagTask(personalizedAllowed, 1));
                    return;
                }
        }
    }

    @Override
    public final void onConsentUpdated(boolean z) {
        switch (this.kind) {
            case 0:
                MainThread.run(new MyTrafficCheck(1));
                return;
            case 1:
                break;
            case 2:
                MainThread.run(() -> Unit.INSTANCE);
                break;
            case 3:
                {
                    Object result;
                    try {
                        result = Unit.INSTANCE;
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    Throwable error = ResultHandler.exceptionOrNull(result);
                    if (error != null) {
                        FirebaseCrashlytics.getInstance().recordException(error);
                    }
                    return;
                }
            case 4:
                {
                    Object result;
                    // The SDK call is wrapped so that a Throwable becomes a Failure value.
                    // ResultHandler unpacks it and Crashlytics records it, so this callback does
                    // not rethrow.
                    try {
                        InneractiveAdManager.setGdprConsent(z);
                        result = Unit.INSTANCE;
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    Throwable error = ResultHandler.exceptionOrNull(result);
                    if (error != null) {
                        FirebaseCrashlytics.getInstance().recordException(error);
                    }
                    return;
                }
            case 5:
                // Kind 5 and the default both post a ConsentFlagTask with z, differing only in
                // mode 0 versus 2.
                MainThread.run(new ConsentFlagTask(z, 0));
                return;
            case 6:
                {
                    Object result;
                    try {
                        result = Unit.INSTANCE;
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    Throwable error = ResultHandler.exceptionOrNull(result);
                    if (error != null) {
                        FirebaseCrashlytics.getInstance().recordException(error);
                    }
                    return;
                }
            default:
                MainThread.run(new ConsentFlagTask(z, 2));
                return;
        }
    }
}
