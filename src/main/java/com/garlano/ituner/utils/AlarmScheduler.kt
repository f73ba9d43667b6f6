package com.garlano.ituner.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.garlano.ituner.media.service2.AlarmService
import com.garlano.itunerlib.R
import platform.helpers.AlarmHelpers as PlatformHelpers
import java.text.DateFormat
import java.util.Calendar

/**
 * Receives the alarm's two broadcasts that PlatformHelpers.createAlarm schedules: the reminder
 * notification ahead of the alarm (ACTION_ALARM_NOTIF_SHOW, notification 1) and the alarm itself
 * (ACTION_ALARM_START), which starts AlarmService and sets a weekday alarm again for next week.
 */
class AlarmScheduler : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A cancelled alarm's broadcast does nothing.
        if (intent.getBooleanExtra(EXTRA_CANCEL, false)) return
        val weekDay = intent.getIntExtra(EXTRA_WEEK_DAY, 0)
        @Suppress("DEPRECATION")
        val calendar = intent.getSerializableExtra(EXTRA_CALENDAR) as Calendar? ?: return
        when (intent.action) {
            ACTION_ALARM_NOTIF_SHOW -> showReminder(context, calendar)
            ACTION_ALARM_START -> {
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(null, 1)
                ContextCompat.startForegroundService(context, Intent(context, AlarmService::class.java))
                // Weekday alarms repeat every week; the single alarm (0) fires once.
                if (weekDay in 1..7) {
                    PlatformHelpers.createAlarm(context, weekDay, calendar, true, false)
                }
            }
        }
    }

    private fun showReminder(context: Context, calendar: Calendar) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.time)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_alarm)
            .setContentTitle(context.getString(R.string.settings_category_alarm))
            .setContentText(time)
            .setAutoCancel(true)
            .build()
        manager.notify(null, 1, notification)
    }

    companion object {
        const val ACTION_ALARM_START = "AlarmScheduler.ACTION_ALARM_START"
        const val ACTION_ALARM_NOTIF_SHOW = "AlarmScheduler.ACTION_ALARM_NOTIF_SHOW"
        const val EXTRA_WEEK_DAY = "AlarmScheduler.EXTRA_WEEK_DAY"
        const val EXTRA_CALENDAR = "AlarmScheduler.EXTRA_CALENDAR"
        const val EXTRA_CANCEL = "AlarmScheduler.EXTRA_CANCEL"
        private const val CHANNEL_ID = "DEFAULT_NOTIFICATION_CHANNEL"

        /**
         * Sets (or, when disabled or a day is off, cancels) the alarm at hour:minute on each of
         * the days ("1" Sunday to "7" Saturday); with no day, a single alarm at the next hour:minute.
         */
        @JvmStatic
        fun scheduleAlarm(context: Context, days: Set<String>, hour: Int, minute: Int, enabled: Boolean) {
            PlatformHelpers.scheduleWeeklyAlarms(context, days, hour, minute, enabled)
        }
    }
}
