/*
 * Consent listener with two behaviours selected by kind. For kind 0 the owner is a
 * BeldaNexApplication and the second field an AtomicBoolean. A consent result then launches
 * ShowConsentPopupAction, and a consent update launches ShowPrivacyPopupAction with the new value
 * unless the flag was set. For any other kind the owner is a ConsentManager and the second field a
 * MainActivity. On a result that listener unregisters itself and launches MarkTopsMenuShownLambda
 * with true. All launches go to GlobalScope, and form display is ignored.
 */
package app.consent;

import app.cmp.ConsentResult;

import app.consentapi.ConsentListener;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.GlobalScope;

import kotlin.coroutines.EmptyCoroutineContext;

import app.consent2.ConsentManager;

import app.main.MarkTopsMenuShownLambda;

import com.tordato.beldanex.BeldaNexApplication;

import com.tordato.beldanex.screens.main.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PopupDismissListener implements ConsentListener {
    public final int kind;
    /**
     * BeldaNexApplication for kind 0, ConsentManager for every other kind.
     */
    public final Object owner;
    /**
     * AtomicBoolean for kind 0, MainActivity for every other kind.
     */
    public final Object dismissedFlag;

    public PopupDismissListener(int kind, Object owner, Object dismissedFlag) {
        this.kind = kind;
        this.owner = owner;
        this.dismissedFlag = dismissedFlag;
    }

    private final void onDismissed(boolean z) {
    }

    private final void onShown(boolean z) {
    }

    private final void onReset(boolean z) {
    }

    @Override
    public final void onFormShown(boolean z) {
        int kind = this.kind;
    }

    @Override
    public final void onConsentResult(boolean z, ConsentResult consentEvent) {
        GlobalScope dispatcherHolder = GlobalScope.INSTANCE;
        Object obj = owner;
        switch (this.kind) {
            case 0:
                BuildersKt.launch(dispatcherHolder, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowConsentPopupAction((BeldaNexApplication) obj, null));
                return;
            default:
                ((ConsentManager) obj).listeners.remove(this);
                int launchCount = MainActivity.launchCount;
                MainActivity mainActivity = (MainActivity) dismissedFlag;
                mainActivity.getClass();
                BuildersKt.launch(dispatcherHolder, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MarkTopsMenuShownLambda(true, mainActivity, null));
                return;
        }
    }

    @Override
    public final void onConsentUpdated(boolean z) {
        switch (this.kind) {
            case 0:
                // getAndSet(false) lets a set flag skip exactly one update: that update is dropped
                // and the flag cleared, so the next update launches the popup.
                if (!((AtomicBoolean) dismissedFlag).getAndSet(false)) {
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowPrivacyPopupAction((BeldaNexApplication) owner, z, null));
                }
                return;
            default:
                return;
        }
    }
}
