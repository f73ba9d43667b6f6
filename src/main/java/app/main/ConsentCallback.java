/*
 * Reacts to the result of a consent prompt: on success it launches a StartupFlowLambda on the
 * activity's lifecycle scope, passing on the consent-changed and personalized-ads flags together
 * with the consent manager, timestamp and config given at construction.
 */
package app.main;

import androidx.lifecycle.LifecycleOwnerKt;

import app.config.ConsentConfig;
import app.consent2.ConsentManager;
import app.consent2.GoogleConsentManager;
import app.consentui.ConsentResultListener;

import com.tordato.beldanex.screens.main.MainActivity;

public final class ConsentCallback implements ConsentResultListener {
    public final MainActivity activity;
    public final ConsentConfig config;
    public final long nowMillis;
    public final ConsentManager consentStore;

    public ConsentCallback(MainActivity mainActivity, GoogleConsentManager consentManager, long nowMillis, ConsentConfig consentConfig) {
        this.activity = mainActivity;
        this.consentStore = consentManager;
        this.nowMillis = nowMillis;
        this.config = consentConfig;
    }

    @Override
    public final void onConsentResult(boolean success, boolean consentChanged, boolean personalizedAds) {
        // A failed result launches nothing and its flags are dropped; the lifecycle scope ties the
        // launched coroutine to the activity's lifecycle.
        if (success) {
            androidx.lifecycle.LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.activity);
            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartupFlowLambda(consentChanged, this.activity, personalizedAds, this.consentStore, this.nowMillis, this.config, null));
        }
    }

    /**
     * Dismissing the prompt is ignored here.
     */
    @Override
    public final void onDismissed() {
    }
}
