package app.prilemex;

import app.coroutines.CoroutineScope;
import app.results.CoroutineUtils;
import app.consent.GdprConsentSetter;
import app.consent2.ConsentManager;
import app.core.Unit;
import app.continuation.Continuation2;
import app.lambdas.SuspendLambda;
import app.functions.BinaryFunction;
import app.util.TaskRunner;

/**
 * Suspend block that applies a GDPR consent flag for a user id, then registers a ConsentListener
 * of kind 1, which forwards consent updates to InMobi.
 */
public final class UserConsentJob extends SuspendLambda implements BinaryFunction {
    public final String $userId;
    public final boolean hasConsent;
    public final HostContext owner;

    @Override
    public final Continuation2 create(Object scope, Continuation2 continuation) {
        // Both captured values must be carried over here, or a restarted block would lose the
        // consent flag and user id.
        return new UserConsentJob(this.owner, this.hasConsent, this.$userId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UserConsentJob) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        HostContext instance = HostContext.instance;
        HostContext host = this.owner;
        host.getClass();
        // The flag and id are passed exactly as captured; nothing here checks the id for null or
        // empty.
        TaskRunner.run(new GdprConsentSetter(this.hasConsent, this.$userId));
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        consentManager.addListener(new ConsentListener(this.owner, 1));
        return Unit.INSTANCE;
    }

    public UserConsentJob(HostContext host, boolean hasConsent, String userId, Continuation2 continuation) {
        super(2, continuation);
        this.owner = host;
        this.hasConsent = hasConsent;
        this.$userId = userId;
    }
}
