package app.prilemex;

import app.coroutines.CoroutineScope;
import app.results.CoroutineUtils;
import app.consent.ConsentCallbackDispatcher;
import app.consent2.ConsentManager;
import app.core.Unit;
import app.continuation.Continuation2;
import app.lambdas.SuspendLambda;
import app.functions.BinaryFunction;

/**
 * Suspend block bound to a host. Each run registers a consent callback dispatcher of kind 7 on the
 * host's consent manager.
 */
public final class ReadyNotifier extends SuspendLambda implements BinaryFunction {
    public final HostContext owner;

    @Override
    public final Continuation2 create(Object scope, Continuation2 continuation) {
        return new ReadyNotifier(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadyNotifier) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before any listener is added.
        CoroutineUtils.throwOnFailure(result);
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        consentManager.addListener(new ConsentCallbackDispatcher(7));
        return Unit.INSTANCE;
    }

    public ReadyNotifier(HostContext host, Continuation2 continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
