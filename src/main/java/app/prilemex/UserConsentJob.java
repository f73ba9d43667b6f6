/*
 * Coroutine body that carries a consent flag and the $userId string. It queues a GdprConsentSetter
 * built from those two values on TaskRunner, then subscribes a kind-1 ConsentListener, so later
 * consent updates reach InMobi and results reach ConsentUpdater. It returns Unit without
 * suspending.
 */
package app.prilemex;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import app.consent.GdprConsentSetter;
import app.consent2.ConsentManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.util.TaskRunner;

public final class UserConsentJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * create copies both captured values into each new instance, so every run uses the values
     * given at construction.
     */
    public final String $userId;
    public final boolean hasConsent;
    public final RadioApplication owner;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new UserConsentJob(this.owner, this.hasConsent, this.$userId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UserConsentJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RadioApplication instance = RadioApplication.instance;
        RadioApplication host = this.owner;
        host.getClass();
        // The setter gets the flag and the string but not the owner. The owner is only
        // null-checked through getClass and then used to reach the consent manager.
        TaskRunner.run(new GdprConsentSetter(this.hasConsent, this.$userId));
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        consentManager.addListener(new ConsentListener(this.owner, 1));
        return Unit.INSTANCE;
    }

    public UserConsentJob(RadioApplication host, boolean hasConsent, String userId, Continuation continuation) {
        super(2, continuation);
        this.owner = host;
        this.hasConsent = hasConsent;
        this.$userId = userId;
    }
}
