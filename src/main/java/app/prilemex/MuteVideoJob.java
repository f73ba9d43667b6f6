package app.prilemex;

import app.coroutines.CoroutineScope;
import app.analytics.Analytics;
import app.results.CoroutineUtils;
import app.consent.ConsentCallbackDispatcher;
import app.consent2.ConsentManager;
import app.core.Unit;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import app.continuation.Continuation2;
import app.lambdas.SuspendLambda;
import app.functions.BinaryFunction;

/**
 * Suspend block that mutes video ads in the Inneractive SDK, then registers a consent callback
 * dispatcher of kind 4.
 */
public final class MuteVideoJob extends SuspendLambda implements BinaryFunction {
    public final HostContext owner;

    @Override
    public final Continuation2 create(Object scope, Continuation2 continuation) {
        return new MuteVideoJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MuteVideoJob) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        HostContext instance = HostContext.instance;
        HostContext host = this.owner;
        host.getClass();
        // Any Throwable from the SDK is recorded, not rethrown, so a mute failure never prevents
        // the listener registration below.
        try {
            InneractiveAdManager.setMuteVideo(true);
        } catch (Throwable error) {
            Analytics.getInstance().recordException(error);
        }
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        consentManager.addListener(new ConsentCallbackDispatcher(4));
        return Unit.INSTANCE;
    }

    public MuteVideoJob(HostContext host, Continuation2 continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
