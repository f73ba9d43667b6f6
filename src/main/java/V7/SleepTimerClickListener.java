/*
 * Handles clicks on the sleep-timer preference and picks its behavior from the type given at
 * construction. Type 0 opens SleepTimerDialogFragment, seeded with the preference's current
 * minutes. Any other type flips timerRunning and startTime on the shared SleepTimerPreference,
 * refreshes its buttons and stop-time label, and saves it. Starting then requires that
 * notifications are enabled and, on API 31 and later, that exact alarms may be scheduled. If
 * either check fails, the toggle is undone and a permission dialog appears; otherwise an exact
 * alarm aimed at SleepTimerFinishedReceiver is set and an ongoing notification is posted. Stopping
 * cancels that alarm and notification and zeroes the stored stop time.
 */
package V7;

import app.diagnostics.ConnectivityCoordinator;

import kotlin.Pair;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.BundleKt;

import com.garlano.ituner.utils.SleepTimerFinishedReceiver;
import com.tordato.beldanex.R;
import com.tordato.beldanex.preference.sleeptimer.SleepTimerPreference;
import com.tordato.beldanex.screens.preferences.PreferencesFragment;

import java.text.DateFormat;
import java.util.Date;

import alarm.ExactAlarmPermissionDialog;

import timber.log.Timber;

import timerstate.TimerState;


/**
 * Dialogs, alarm scheduling and cancelling all need preference.timerState. When it is null, type 0
 * does nothing and the toggle only changes the preference's own fields.
 */
public final class SleepTimerClickListener implements View.OnClickListener {

    /**
     * 0 opens the duration picker; every other value, not just 1, toggles the timer.
     */
    public final int type;
    public final SleepTimerPreference preference;

    public SleepTimerClickListener(SleepTimerPreference preference, int type) {
        this.type = type;
        this.preference = preference;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {

            case 0: {
                SleepTimerPreference pref = preference;
                // The dialog gets this key and the current minutes as arguments, and reads the
                // initial value under com.tordato.EXTRA_INITIAL_VALUE.
                String prefKey = view.getContext().getString(R.string.key_sleep_timer_duration);
                TimerState timerState = pref.timerState;
                if (timerState != null) {
                    int prefValue = pref.durationMinutes;
                    SleepTimerDialogFragment f = new SleepTimerDialogFragment();
                    f.setArguments(BundleKt.bundleOf(new Pair[]{
                            new Pair("com.tordato.EXTRA_PREF_KEY", prefKey),
                            new Pair("com.tordato.EXTRA_INITIAL_VALUE", prefValue)
                    }));
                    // Shown through the preferences fragment's parent fragment manager with the
                    // tag preference.dialog.
                    f.show(((PreferencesFragment) timerState.fragment).getParentFragmentManager(), "preference.dialog");
                }
                break;
            }

            default: {
                SleepTimerPreference pref = preference;
                // The new running state is the inverse of the stored one, so repeated clicks
                // alternate between start and stop.
                boolean value = !pref.timerRunning;
                pref.timerRunning = value;
                // startTime holds wall-clock milliseconds while running and 0 when stopped.
                pref.startTime = value ? System.currentTimeMillis() : 0L;
                // Buttons and the stop-time label are refreshed from the new fields before
                // saveState persists them.
                pref.updateButtons();
                pref.updateStopTime();
                pref.saveState();
                if (value) {
                    long startTime = pref.startTime;
                    // Stop time in wall-clock milliseconds: with durationMinutes 30 and startTime
                    // T it is T + 1,800,000. Here it is only used for the notification text.
                    long stopTime = startTime + (pref.durationMinutes * 60000L);

                    TimerState timerState = pref.timerState;
                    if (timerState != null) {
                        PreferencesFragment fragment = (PreferencesFragment) timerState.fragment;
                        Context context = fragment.requireContext();
                        // Notifications must be enabled and, from API 31, exact alarms allowed
                        boolean alarmsHandled;
                        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            // Below API 31 exact alarms need no permission, so the notification
                            // check alone decides.
                            alarmsHandled = Build.VERSION.SDK_INT >= 31 ? alarmManager.canScheduleExactAlarms() : true;
                        } else {
                            alarmsHandled = false;
                        }

                        if (!alarmsHandled) {
                            boolean shouldDialogBeShown;
                            SleepTimerPreference prefToCheck = (SleepTimerPreference) timerState.preference;
                            // The toggle is undone only when the preference's binding is non-null.
                            if (prefToCheck.binding != null) {
                                shouldDialogBeShown = true;
                            } else {
                                shouldDialogBeShown = false;
                            }
                            if (shouldDialogBeShown) {
                                // Returns the preference to the stopped state, so the UI and the
                                // saved state do not show a timer with no alarm behind it.
                                prefToCheck.timerRunning = false;
                                prefToCheck.startTime = 0L;
                                prefToCheck.updateButtons();
                                prefToCheck.updateStopTime();
                                prefToCheck.saveState();
                            }

                            // Showing a dialog after the fragment manager has saved its state
                            // throws IllegalStateException, so the permission dialog is skipped in
                            // that case.
                            if (!fragment.getChildFragmentManager().isStateSaved()) {
                                new ExactAlarmPermissionDialog().show(fragment.getChildFragmentManager(), "ALARM_PERMISSIONS");
                            }

                        } else {
                            ConnectivityCoordinator connectivityCoordinator = fragment.connectivity;

                            MediaControllerCompat analyticsParams = (MediaControllerCompat) connectivityCoordinator.queue;
                            if (analyticsParams != null) {
                                // Here a background task (t8.SleepTimerSuspendLambda(fragment,
                                // controller)) was launched on IO; its class is not in the sources
                                // and nothing tells what it did, so it is left out.
                            }

                            Context context1 = fragment.requireContext();
                            SharedPreferences prefs = fragment.getPreferenceManager().getSharedPreferences();
                            int stopSleepTimerNotificationId = SleepTimerFinishedReceiver.NOTIFICATION_ID;
                            Intent intent = new Intent(context1, SleepTimerFinishedReceiver.class);
                            intent.setAction("com.tordato.action.ACTION_STOP_TIMER");
                            // The stop branch uses the same component, action and request code, so
                            // both branches refer to the same broadcast. FLAG_CANCEL_CURRENT
                            // replaces any earlier PendingIntent, and FLAG_IMMUTABLE keeps the
                            // intent from being altered by whoever fires it.
                            PendingIntent pendingSleepIntent = PendingIntent.getBroadcast(
                                    context1,
                                    29509,
                                    intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            );

                            String key_sleep_timer_duration = context1.getString(R.string.key_sleep_timer_duration);
                            // The alarm delay is read from SharedPreferences and falls back to 15
                            // minutes when no value is stored.
                            int delayMinutes = prefs.getInt(key_sleep_timer_duration, 15);
                            long delayMillis = delayMinutes * 60000;

                            int NOTIFICATION_ID = 3;

                            // The trigger time is based on elapsedRealtime, which keeps counting
                            // during sleep and ignores wall-clock changes. For example, 15 minutes
                            // at elapsed 1,000,000 ms gives 1,900,000.
                            long delayMillis1 = SystemClock.elapsedRealtime() + delayMillis;
                            // Type 2 is ELAPSED_REALTIME_WAKEUP, matching the elapsedRealtime
                            // base. The exact, allow-while-idle call lets the alarm fire even in
                            // Doze.
                            AlarmManagerCompat.setExactAndAllowWhileIdle(
                                    (AlarmManager) context1.getSystemService(Context.ALARM_SERVICE),
                                    2,
                                    delayMillis1,
                                    pendingSleepIntent
                            );

                            // Style 3 is DateFormat.SHORT, which gives hours and minutes in the
                            // default locale.
                            DateFormat timeFormat = DateFormat.getTimeInstance(3);
                            String text = timeFormat.format(new Date(stopTime));
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context1, "DEFAULT_NOTIFICATION_CHANNEL");
                            builder.setContentTitle(context1.getString(R.string.sleep_timer_title));
                            builder.setContentText("Stopping at " + text);
                            builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm);
                            // Ongoing, so the user cannot swipe it away while the timer runs; the
                            // stop branch removes it by id 3.
                            builder.setOngoing(true);
                            Notification notification = builder.build();
                            Object sleepWithNoti = context1.getSystemService(Context.NOTIFICATION_SERVICE);
                            ((NotificationManager) sleepWithNoti).notify(NOTIFICATION_ID, notification);
                            Timber.d("Sleep timer will stop at: " + text);
                        }
                    }
                } else {
                    // Stopping tears down the alarm and the notification that were created when
                    // the timer started.
                    TimerState timerState = pref.timerState;
                    if (timerState != null) {
                        PreferencesFragment fragment = (PreferencesFragment) timerState.fragment;
                        Context context = fragment.requireContext();
                        SharedPreferences prefs = fragment.getPreferenceManager().getSharedPreferences();
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                        int stopSleepTimerNotificationId = SleepTimerFinishedReceiver.NOTIFICATION_ID;
                        Intent intent = new Intent(context, SleepTimerFinishedReceiver.class);
                        intent.setAction("com.tordato.action.ACTION_STOP_TIMER");
                        PendingIntent pendingSleepIntent = PendingIntent.getBroadcast(
                                context,
                                29509,
                                intent,
                                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        );

                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The alarm is cancelled first, then the PendingIntent itself, then
                        // notification 3.
                        alarmManager.cancel(pendingSleepIntent);
                        pendingSleepIntent.cancel();
                        nm.cancel(3);

                        Timber.d("Cancel sleep timer");
                        SharedPreferences.Editor editor = prefs.edit();
                        String key_sleep_timer_stop_time = context.getString(R.string.key_sleep_timer_stop_time);
                        // A stored stop time of 0 marks that no sleep timer is pending.
                        editor.putLong(key_sleep_timer_stop_time, 0L);
                        editor.apply();
                    }
                }
                break;
            }
        }
    }
}
