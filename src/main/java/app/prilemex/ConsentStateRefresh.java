package app.prilemex;

import app.ads.init.AdManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block run after each consent result: refreshes the shared ad consent state, so that
 * AdManager runs the ad init it held back once ads may be requested.
 */
public final class ConsentStateRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RadioApplication owner;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ConsentStateRefresh(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ConsentStateRefresh) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AdManager.INSTANCE.onCmpChanged2();
        return Unit.INSTANCE;
    }

    public ConsentStateRefresh(RadioApplication host, Continuation continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
