package app.prilemex;

import app.coroutines.CoroutineScope;
import app.results.CoroutineUtils;
import app.consent.ConsentCallbackDispatcher;
import app.consent2.ConsentManager;
import app.core.Unit;
import app.continuation.Continuation2;
import app.lambdas.SuspendLambda;
import app.functions.BinaryFunction;
import app.util.TaskRunner;

/**
 * Suspend block that starts an SDK init task of kind 1, then registers a consent callback
 * dispatcher of kind 3.
 */
public final class TcfInitJob extends SuspendLambda implements BinaryFunction {
    public final HostContext owner;

    @Override
    public final Continuation2 create(Object scope, Continuation2 continuation) {
        return new TcfInitJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Creates a new instance for the completion and runs it at once with Unit as the result.
        return ((TcfInitJob) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        HostContext instance = HostContext.instance;
        HostContext host = this.owner;
        host.getClass();
        // The task is started before the listener is registered; keep this order when adding
        // steps.
        TaskRunner.run(new SdkInitTask(host, 1));
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        consentManager.addListener(new ConsentCallbackDispatcher(3));
        return Unit.INSTANCE;
    }

    public TcfInitJob(HostContext host, Continuation2 continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
