package platform.helpers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.garlano.ituner.application.activities.EditAlarmPlaceholderActivity
import com.garlano.ituner.utils.AlarmScheduler
import java.util.Calendar

/**
 * The alarm role of PlatformHelpers: sets or cancels the user's alarm as alarm-clock entries,
 * the alarm itself and its reminder notification ahead of it, both delivered to AlarmScheduler.
 */
object AlarmHelpers {

    @JvmStatic
    fun createAlarmIntent(
        context: Context,
        action: String?,
        alarmCode: Int,
        week_day: Int,
        calendar: Calendar,
        cancel: Boolean
    ): PendingIntent {
        val alarmIntent = Intent(context, AlarmScheduler::class.java)
        alarmIntent.action = action
        alarmIntent.putExtra("AlarmScheduler.EXTRA_WEEK_DAY", week_day)
        alarmIntent.putExtra("AlarmScheduler.EXTRA_CALENDAR", calendar)
        alarmIntent.putExtra("AlarmScheduler.EXTRA_CANCEL", cancel)
        // FLAG_CANCEL_CURRENT replaces any existing PendingIntent with the same request code,
        // so the new extras always take effect.
        return PendingIntent.getBroadcast(
            context, alarmCode, alarmIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    @JvmStatic
    fun createAlarm(
        context: Context,
        week_day: Int,
        calendar: Calendar,
        nextWeek: Boolean,
        cancel: Boolean
    ) {
        // A clone, because scheduleWeeklyAlarms reuses one calendar for all eight calls.
        val alarmTime = calendar.clone() as Calendar
        val now = Calendar.getInstance()
        // Weekday alarms move by a week, single alarms (0 or -1) by a day
        if (week_day != -1 && week_day != 0) {
            if (nextWeek || alarmTime.before(now)) {
                alarmTime.add(Calendar.WEEK_OF_YEAR, 1)
            }
        } else if (alarmTime.before(now)) {
            alarmTime.add(Calendar.DAY_OF_YEAR, 1)
        }
        // The notification shows an hour ahead, or 9 minutes ahead if that hour has already begun
        val notifTime = alarmTime.clone() as Calendar
        notifTime.add(Calendar.HOUR_OF_DAY, -1)
        if (notifTime.before(now)) {
            notifTime.add(Calendar.HOUR_OF_DAY, 1)
            notifTime.add(Calendar.MINUTE, -9)
        }
        // For the single alarm, a notification time still in the past is moved to now.
        if (week_day == 0 && notifTime.before(now)) {
            notifTime.timeInMillis = Calendar.getInstance().timeInMillis
        }
        // The offsets 4096 and 8192 keep start and notification request codes apart.
        val startIntent = createAlarmIntent(
            context, "AlarmScheduler.ACTION_ALARM_START", week_day + 4096, week_day, alarmTime, cancel
        )
        val notifIntent = createAlarmIntent(
            context, "AlarmScheduler.ACTION_ALARM_NOTIF_SHOW", week_day + 8192, week_day, alarmTime, cancel
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (cancel) {
            alarmManager.cancel(startIntent)
            alarmManager.cancel(notifIntent)
            NotificationManagerCompat.from(context).cancel(null, 1)
        } else {
            alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(alarmTime.timeInMillis, showIntent(context)), startIntent)
            alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(notifTime.timeInMillis, showIntent(context)), notifIntent)
        }
    }

    private fun showIntent(context: Context): PendingIntent = PendingIntent.getActivity(
        context, 2457, Intent(context, EditAlarmPlaceholderActivity::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    @JvmStatic
    fun scheduleWeeklyAlarms(
        context: Context,
        days: Collection<String>,
        hour: Int,
        min: Int,
        enabled: Boolean
    ) {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = min
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // The single alarm is cancelled whenever any weekday is selected or alarms are disabled.
        createAlarm(context, 0, calendar, false, days.isNotEmpty() || !enabled)
        // i runs from 1 to 7, Calendar.SUNDAY through Calendar.SATURDAY ("2" is Monday).
        for (i in 1 until 8) {
            calendar[Calendar.DAY_OF_WEEK] = i
            createAlarm(context, i, calendar, false, !days.contains(i.toString()) || !enabled)
        }
    }
}
