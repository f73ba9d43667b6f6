/*
 * Coroutine body, built and started through the SuspendLambda create/invoke pair. It queues
 * SdkInitTask variant 0 for the owner on TaskRunner, then subscribes a kind-0 ConsentListener,
 * which applies later consent updates to AppLovin and results to PrivacyConsentTask. It has no
 * suspension point and returns Unit.
 */
package app.prilemex;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import app.consent2.ConsentManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.util.TaskRunner;

public final class ConsentResetJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RadioApplication owner;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ConsentResetJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ConsentResetJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RadioApplication instance = RadioApplication.instance;
        RadioApplication host = this.owner;
        // getClass() fails fast with NullPointerException for a null owner, before the task is
        // queued.
        host.getClass();
        TaskRunner.run(new SdkInitTask(host, 0));
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        // The listener keeps the owner, which its kind-0 branches cast to RadioApplication.
        consentManager.addListener(new ConsentListener(this.owner, 0));
        return Unit.INSTANCE;
    }

    public ConsentResetJob(RadioApplication host, Continuation continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
