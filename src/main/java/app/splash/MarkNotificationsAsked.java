/*
 * Coroutine body that records, under "splash_asked_notifications_once", that the notification
 * question was asked at splash. It completes at once without suspending. NotificationsAskedCheck
 * reads this same key.
 */
package app.splash;

import android.content.SharedPreferences;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class MarkNotificationsAsked extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SharedPreferences $preferences;

    public MarkNotificationsAsked(SharedPreferences sharedPreferences, Continuation continuation) {
        super(2, continuation);
        $preferences = sharedPreferences;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // A fresh instance shares the same preferences object, so each run writes to one store.
        return new MarkNotificationsAsked($preferences, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((MarkNotificationsAsked) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        SharedPreferences.Editor edit = $preferences.edit();
        edit.putBoolean("splash_asked_notifications_once", true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after it already sees true.
        edit.apply();
        return Unit.INSTANCE;
    }
}
