/*
 * Coroutine body that checks the exact-alarms preference against what the device now allows, and
 * turns the preference off when the device no longer allows it. It reads the boolean stored under
 * the pref_exact_alarms string key in default shared preferences. Only when that value is true
 * does it check that notifications are enabled and, on API 31 and later, that AlarmManager can
 * schedule exact alarms. invoke builds a fresh instance through create, runs invokeSuspend once
 * and returns Unit.
 */
package app.consent;

import kotlinx.coroutines.CoroutineScope;

import notifications.NotificationHelper;

import kotlin.ResultKt;

import androidx.preference.PreferenceManager;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tordato.beldanex.BeldaNexApplication;
import com.tordato.beldanex.R;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ExactAlarmPreferenceSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BeldaNexApplication application;
    /**
     * Used only to resolve the preference key string; the preferences and system services come
     * from application.
     */
    public final BeldaNexApplication appContext;

    public ExactAlarmPreferenceSync(BeldaNexApplication application, BeldaNexApplication appContext, Continuation continuation) {
        super(2, continuation);
        this.application = application;
        this.appContext = appContext;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExactAlarmPreferenceSync(application, appContext, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ExactAlarmPreferenceSync sync = (ExactAlarmPreferenceSync) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sync.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Context context = application;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String string = appContext.getString(R.string.pref_exact_alarms);
        // A missing key reads as false, and then nothing is checked or written.
        boolean z = sharedPreferences.getBoolean(string, false);
        boolean z2 = false;
        if (z) {
            NotificationHelper notifications = new NotificationHelper(context);
            // Disabled notifications leave z2 false, which turns the preference off whatever the
            // alarm permission is.
            boolean canAccessReliableAlarms = notifications.notificationManager.areNotificationsEnabled();
            // Below API 31 z3 stays true, so enabled notifications alone keep the preference on.
            boolean z3 = true;
            if (canAccessReliableAlarms) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
                if (Build.VERSION.SDK_INT >= 31) {
                    z3 = alarmManager.canScheduleExactAlarms();
                }
                z2 = z3;
            }
            // The preference is switched off when exact alarms can no longer be used.
            if (!z2) {
                // apply updates the in-memory value at once and writes it to disk in the
                // background.
                sharedPreferences.edit().putBoolean(string, false).apply();
            }
        }
        return Unit.INSTANCE;
    }
}
