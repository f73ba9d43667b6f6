/*
 * Coroutine body that reports, as a Boolean, whether the notification question was already asked.
 * It completes without suspending and reads the key MarkNotificationsAsked writes.
 */
package app.splash;

import android.content.SharedPreferences;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NotificationsAskedCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SharedPreferences $preferences;

    public NotificationsAskedCheck(SharedPreferences sharedPreferences, Continuation continuation) {
        super(2, continuation);
        $preferences = sharedPreferences;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new NotificationsAskedCheck($preferences, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((NotificationsAskedCheck) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        // The false default means a fresh install, where the key was never written, reports not
        // yet asked.
        return Boolean.valueOf($preferences.getBoolean("splash_asked_notifications_once", false));
    }
}
