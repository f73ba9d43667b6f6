package app.prilemex;

import app.coroutines.CoroutineScope;
import app.results.CoroutineUtils;
import app.consent2.ConsentManager;
import app.core.Unit;
import app.continuation.Continuation2;
import app.lambdas.SuspendLambda;
import app.functions.BinaryFunction;
import app.util.TaskRunner;

/**
 * Suspend block that starts an SDK init task of kind 0, then registers a ConsentListener of kind
 * 0, which forwards consent updates to AppLovin.
 */
public final class ConsentResetJob extends SuspendLambda implements BinaryFunction {
    public final HostContext owner;

    @Override
    public final Continuation2 create(Object scope, Continuation2 continuation) {
        return new ConsentResetJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ConsentResetJob) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        HostContext instance = HostContext.instance;
        HostContext host = this.owner;
        host.getClass();
        // The task is started before the listener is registered; keep this order when adding
        // steps.
        TaskRunner.run(new SdkInitTask(host, 0));
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        consentManager.addListener(new ConsentListener(this.owner, 0));
        return Unit.INSTANCE;
    }

    public ConsentResetJob(HostContext host, Continuation2 continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
