/*
 * Coroutine body, run through the SuspendLambda create/invoke pair. It mutes InneractiveAdManager
 * video playback, then registers a ConsentCallbackDispatcher of kind 4 on the owner's consent
 * manager. It has no suspension point and returns Unit.
 */
package app.prilemex;

import kotlinx.coroutines.CoroutineScope;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.ResultKt;
import app.consent.ConsentCallbackDispatcher;
import app.consent2.ConsentManager;
import kotlin.Unit;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MuteVideoJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RadioApplication owner;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new MuteVideoJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MuteVideoJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RadioApplication instance = RadioApplication.instance;
        RadioApplication host = this.owner;
        // getClass() makes a null owner fail with NullPointerException before the SDK is touched.
        host.getClass();
        // Any Throwable from the SDK call is recorded to Crashlytics and swallowed. Listener
        // registration below therefore still happens if muting fails.
        try {
            InneractiveAdManager.setMuteVideo(true);
        } catch (Throwable error) {
            FirebaseCrashlytics.getInstance().recordException(error);
        }
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        consentManager.addListener(new ConsentCallbackDispatcher(4));
        return Unit.INSTANCE;
    }

    public MuteVideoJob(RadioApplication host, Continuation continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
