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
 * Suspend block that reads four string resources, passes them to an ad registration task, then
 * registers a consent callback dispatcher of kind 2.
 */
public final class StringsLoadJob extends SuspendLambda implements BinaryFunction {
    public final HostContext owner;

    @Override
    public final Continuation2 create(Object scope, Continuation2 continuation) {
        return new StringsLoadJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StringsLoadJob) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        HostContext instance = HostContext.instance;
        HostContext host = this.owner;
        String string = host.getString(2132017691);
        String string2 = host.getString(2132017693);
        String string3 = host.getString(2132017692);
        String string4 = host.getString(2132017694);
        // Arguments go in the order read, which is not ascending resource id order. Swapping them
        // changes which value the task receives in each position.
        TaskRunner.run(new AdRegistrationTask(host, string, string2, string3, string4));
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        consentManager.addListener(new ConsentCallbackDispatcher(2));
        return Unit.INSTANCE;
    }

    public StringsLoadJob(HostContext host, Continuation2 continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
