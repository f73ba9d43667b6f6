/*
 * Coroutine body, built and started through the SuspendLambda create/invoke pair. It hands
 * SdkInitTask variant 2 for the owning RadioApplication to TaskRunner, then registers a
 * ConsentCallbackDispatcher of kind 5 on the owner's consent manager. It has no suspension point
 * and returns Unit.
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

public final class CmpInitJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RadioApplication owner;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new CmpInitJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CmpInitJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RadioApplication instance = RadioApplication.instance;
        RadioApplication host = this.owner;
        // getClass() throws NullPointerException for a null owner before any task is queued.
        host.getClass();
        TaskRunner.run(new SdkInitTask(host, 2));
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        // The dispatcher is constructed from the kind number alone, with no reference to the
        // owner.
        consentManager.addListener(new ConsentCallbackDispatcher(5));
        return Unit.INSTANCE;
    }

    public CmpInitJob(RadioApplication host, Continuation continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
