/*
 * Coroutine body whose only effect is to subscribe a kind-4 ConsentListener for the owner, so that
 * later consent results and updates launch the Unity consent coroutines. create and invoke build a
 * fresh instance per run, and invokeSuspend returns Unit.
 */
package app.prilemex;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import app.consent2.ConsentManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotifyCallbackJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RadioApplication owner;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new NotifyCallbackJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NotifyCallbackJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        // Unlike the init jobs beside it, this job queues no TaskRunner work first; the listener
        // is its only effect.
        consentManager.addListener(new ConsentListener(this.owner, 4));
        return Unit.INSTANCE;
    }

    public NotifyCallbackJob(RadioApplication host, Continuation continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
