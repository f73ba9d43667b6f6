/*
 * Coroutine body that reads four string resources from the owner and passes them, with the owner,
 * to an AdRegistrationTask on TaskRunner. It then registers a ConsentCallbackDispatcher of kind 2
 * on the owner's consent manager. It runs through the SuspendLambda create/invoke pair and returns
 * Unit without suspending.
 */
package app.prilemex;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import app.consent.ConsentCallbackDispatcher;
import app.consent2.ConsentManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.util.TaskRunner;

public final class StringsLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RadioApplication owner;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new StringsLoadJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StringsLoadJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RadioApplication instance = RadioApplication.instance;
        RadioApplication host = this.owner;
        // The lookups run on the coroutine's thread before the task is queued, so the task
        // receives resolved strings.
        String string = host.getString(2132017691);
        String string2 = host.getString(2132017693);
        String string3 = host.getString(2132017692);
        String string4 = host.getString(2132017694);
        // The task's arguments follow the order read above, which is not ascending ID order; the
        // constructor's parameter positions depend on that order.
        TaskRunner.run(new AdRegistrationTask(host, string, string2, string3, string4));
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        consentManager.addListener(new ConsentCallbackDispatcher(2));
        return Unit.INSTANCE;
    }

    public StringsLoadJob(RadioApplication host, Continuation continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
