/*
 * Coroutine body whose only effect is to register a ConsentCallbackDispatcher of kind 7 on the
 * owner's consent manager. create and invoke build a fresh instance for the same owner, and
 * invokeSuspend returns Unit without suspending.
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

public final class ReadyNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RadioApplication owner;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ReadyNotifier(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadyNotifier) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        // The dispatcher receives only its kind number; the owner serves solely to reach the
        // consent manager.
        consentManager.addListener(new ConsentCallbackDispatcher(7));
        return Unit.INSTANCE;
    }

    public ReadyNotifier(RadioApplication host, Continuation continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
