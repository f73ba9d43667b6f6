/*
 * Routes consent-platform callbacks to per-SDK handlers chosen by the kind given at construction.
 * onConsentResult and onConsentUpdated each switch on kind, cast the owner where needed, and
 * either call one private helper or start one background job. Kind 0 reaches AppLovin and
 * PrivacyConsentTask variant 0; kind 1 reaches InMobi and ConsentUpdater; kind 2 reaches
 * ConsentAction; kind 3 reaches Tappx and PrivacyConsentTask variant 1; kind 4 launches Unity
 * consent coroutines on the IO dispatcher. Direct SDK calls record any Throwable to Crashlytics
 * instead of letting it reach the caller.
 */
package app.prilemex;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import timber.log.Timber;
import app.cmp.ConsentResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.consent.ConsentUpdater;
import app.consent2.GoogleConsentManager;
import kotlin.Result.Failure;
import core.ResultHandler;
import kotlin.Unit;
import app.util.TaskRunner;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.inmobi.sdk.InMobiSdk;
import com.tappx.sdk.android.Tappx;
import com.tappx.sdk.android.TappxPrivacyManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One observer type for several consent targets, chosen by kind. For kinds 0 to 4 the owner must
 * be a RadioApplication, or the casts below throw.
 */
public final class ConsentListener implements app.consentapi.ConsentListener {
    /**
     * Selects the branch in both switch methods. Values outside 0 to 4 make every callback do
     * nothing.
     */
    public final int kind;
    /**
     * Held as Object so one type can serve several kinds. Kind 1's result path is the only active
     * branch that never reads it.
     */
    public final Object owner;

    public ConsentListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Result-style wrapper: success becomes Unit and any Throwable becomes a Failure. The error
     * returned by ResultHandler.exceptionOrNull is recorded to Crashlytics instead of being thrown
     * back to the consent platform.
     */
    private final void onConsentUpdated$lambda$0(RadioApplication host, boolean granted) {
        Object result;
        try {
            AppLovinPrivacySettings.setHasUserConsent(granted, host);
            result = Unit.INSTANCE;
        } catch (Throwable error) {
            result = new Failure(error);
        }
        Throwable failure = ResultHandler.exceptionOrNull(result);
        if (failure != null) {
            FirebaseCrashlytics.getInstance().recordException(failure);
        }
    }

    /**
     * Passes the whole ConsentResult to PrivacyConsentTask variant 0 on TaskRunner; kind 3 uses
     * the same task with variant 1.
     */
    private final void onConsentRequest$lambda$1(RadioApplication host, ConsentResult consentInfo) {
        TaskRunner.run(new PrivacyConsentTask(host, consentInfo, 0));
    }

    /**
     * ConsentAction variant 1 takes the updated flag. The result path instead uses variant 0 with
     * the result's isConsentGiven value.
     */
    private final void onConsentUpdated$lambda$2(RadioApplication host, boolean granted) {
        TaskRunner.run(new ConsentAction(host, granted, 1));
    }

    private final void onConsentRequest$lambda$3(RadioApplication host, ConsentResult consentInfo) {
        TaskRunner.run(new PrivacyConsentTask(host, consentInfo, 1));
    }

    /**
     * Grants or withdraws Tappx personal-info consent to match the flag, with the same
     * Failure-and-Crashlytics handling as the AppLovin helper.
     */
    private final void onConsentUpdated$lambda$4(RadioApplication host, boolean granted) {
        Object result;
        try {
            TappxPrivacyManager privacyManager = Tappx.getPrivacyManager(host);
            if (granted) {
                privacyManager.grantPersonalInfoConsent();
            } else {
                privacyManager.denyPersonalInfoConsent();
            }
            result = Unit.INSTANCE;
        } catch (Throwable error) {
            result = new Failure(error);
        }
        Throwable failure = ResultHandler.exceptionOrNull(result);
        if (failure != null) {
            FirebaseCrashlytics.getInstance().recordException(failure);
        }
    }

    /**
     * This and the other onConsentChanged helpers have empty bodies, and neither switch below
     * calls them.
     */
    private final void onConsentChanged$lambda$5(boolean granted) {
    }

    private final void onConsentRequest$lambda$6(RadioApplication host, ConsentResult consentInfo) {
        TaskRunner.run(new ConsentAction(host, consentInfo.isConsentGiven(), 0));
    }

    /**
     * Builds the InMobi GDPR object from two inputs: the granted flag under the consent-available
     * key, and the manager's isConsentRequired as "1" or "0". Example: granted false with consent
     * required gives available false and gdpr "1".
     */
    private final void onConsentUpdated$lambda$7(RadioApplication host, boolean granted) {
        Object result;
        try {
            GoogleConsentManager googleConsentManager = host.consentManager;
            if (googleConsentManager == null) {
                googleConsentManager = null;
            }
            boolean isConsentRequired = googleConsentManager.isConsentRequired();
            JSONObject jSONObject = new JSONObject();
            try {
                if (granted) {
                    jSONObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true);
                } else {
                    jSONObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, false);
                }
                jSONObject.put("gdpr", isConsentRequired ? "1" : "0");
            } catch (JSONException e) {
                Timber.e(e, "Error while changing consent");
            }
            InMobiSdk.updateGDPRConsent(jSONObject);
            result = Unit.INSTANCE;
        } catch (Throwable error) {
            result = new Failure(error);
        }
        Throwable failure = ResultHandler.exceptionOrNull(result);
        if (failure != null) {
            FirebaseCrashlytics.getInstance().recordException(failure);
        }
    }

    private final void onConsentChanged$lambda$8(boolean granted) {
    }

    /**
     * The job is launched in GlobalScope, so it is tied to no lifecycle and this callback returns
     * before the Unity update runs.
     */
    private final void onConsentUpdated$lambda$9(RadioApplication host, boolean granted) {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, UnityConsentJobsKt.unityConsentFromUpdate(host, granted));
    }

    private final void onConsentChanged$lambda$10(boolean granted) {
    }

    private final void onConsentChanged$lambda$11(boolean granted) {
    }

    private final void onConsentChanged$lambda$12(boolean granted) {
    }

    private final void onConsentChanged$lambda$13(boolean granted) {
    }

    private final void onConsentChanged$lambda$14(boolean granted) {
    }

    @Override
    public void onFormShown(boolean granted) {
        // Showing the form triggers nothing for any kind.
        int i = this.kind;
    }

    @Override
    public void onConsentResult(boolean granted, ConsentResult consentInfo) {
        int i = this.kind;
        Object obj = this.owner;
        switch (i) {
            case 0:
                onConsentRequest$lambda$1((RadioApplication) obj, consentInfo);
                return;
            case 1:
                // Kind 1 passes only the ConsentResult, so the owner is never cast on this path.
                TaskRunner.run(new ConsentUpdater(consentInfo, 3));
                return;
            case 2:
                onConsentRequest$lambda$6((RadioApplication) obj, consentInfo);
                return;
            case 3:
                onConsentRequest$lambda$3((RadioApplication) obj, consentInfo);
                return;
            case 4:
                // Uses the same GlobalScope IO launch as the update path, but builds the job from
                // the full ConsentResult.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, UnityConsentJobsKt.unityConsentFromResult((RadioApplication) obj, consentInfo));
                return;
            // Kinds other than 0 to 4 ignore consent results.
            default:
                return;
        }
    }

    @Override
    public void onConsentUpdated(boolean granted) {
        int i = this.kind;
        Object obj = this.owner;
        switch (i) {
            case 0:
                onConsentUpdated$lambda$0((RadioApplication) obj, granted);
                return;
            case 1:
                onConsentUpdated$lambda$7((RadioApplication) obj, granted);
                return;
            case 2:
                onConsentUpdated$lambda$2((RadioApplication) obj, granted);
                return;
            case 3:
                onConsentUpdated$lambda$4((RadioApplication) obj, granted);
                return;
            case 4:
                onConsentUpdated$lambda$9((RadioApplication) obj, granted);
                return;
            // Unknown kinds drop updates as well.
            default:
                return;
        }
    }
}
