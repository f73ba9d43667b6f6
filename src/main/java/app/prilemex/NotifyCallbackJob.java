package app.prilemex;

import app.coroutines.CoroutineScope;
import app.results.CoroutineUtils;
import app.consent2.ConsentManager;
import app.core.Unit;
import app.continuation.Continuation2;
import app.lambdas.SuspendLambda;
import app.functions.BinaryFunction;

/**
 * Suspend block that registers a ConsentListener of kind 4. Both consent requests and updates then
 * launch location work on the background dispatcher.
 */
public final class NotifyCallbackJob extends SuspendLambda implements BinaryFunction {
    public final HostContext owner;

    @Override
    public final Continuation2 create(Object scope, Continuation2 continuation) {
        return new NotifyCallbackJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Creates a new instance for the completion and runs it at once with Unit as the result.
        return ((NotifyCallbackJob) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        consentManager.addListener(new ConsentListener(this.owner, 4));
        return Unit.INSTANCE;
    }

    public NotifyCallbackJob(HostContext host, Continuation2 continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
