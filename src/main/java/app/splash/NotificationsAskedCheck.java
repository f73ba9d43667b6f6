package app.splash;

import android.content.SharedPreferences;

import base.Unit;

import continuation.Continuation;

import coroutine.CoroutineScope;

import function.BinaryFunction;

import result.CoroutineUtils;

import suspending.SuspendLambda;

/**
 * Coroutine body that returns whether the splash screen has already asked about notifications.
 */
public final class NotificationsAskedCheck extends SuspendLambda implements BinaryFunction {
    public final SharedPreferences $preferences;

    public NotificationsAskedCheck(SharedPreferences sharedPreferences, Continuation continuation) {
        $preferences = sharedPreferences;
        super(2, continuation);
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
        CoroutineUtils.throwOnFailure(value);
        // Defaults to false when the key was never written, so a fresh install reads as not yet
        // asked. The key must match MarkNotificationsAsked.
        return Boolean.valueOf($preferences.getBoolean("splash_asked_notifications_once", false));
    }
}
