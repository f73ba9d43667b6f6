/*
 * Coroutine body that reads the stored server timestamp setting from the app database and yields 0
 * when none is stored. It captures no state, so create only builds a fresh instance with arity 2.
 */
package app.home;

import kotlinx.coroutines.CoroutineScope;

import app.prilemex.RadioApplication;
import app.data.SettingsStore;
import app.di.AppComponent;

import kotlin.ResultKt;

import kotlin.Unit;

public final class TabTimestampLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public TabTimestampLoader(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TabTimestampLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((TabTimestampLoader) this.create((CoroutineScope) scope, (kotlin.coroutines.Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows any failure delivered on resume before the read.
        ResultKt.throwOnFailure(obj);
        RadioApplication instance = RadioApplication.instance;
        return SettingsStore.getValue(AppComponent.getInstance().getDatabase(), "setting_key.server_timestamp", 0L);
    }
}
