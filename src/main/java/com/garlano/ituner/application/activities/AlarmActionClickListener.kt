package com.garlano.ituner.application.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import androidx.core.app.AlarmManagerCompat
import com.garlano.ituner.utils.AlarmScheduler
import java.util.Calendar

/**
 * The alarm screen's buttons: 0 stops the station and closes the screen, 1 (snooze) stops it and
 * rings again in [SNOOZE_MINUTES] minutes, 2 closes the screen and lets the station play on.
 */
class AlarmActionClickListener(private val activity: AlarmActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                stopPlayback()
                activity.finish()
            }
            1 -> {
                stopPlayback()
                snooze(activity)
                activity.finish()
            }
            else -> activity.finish()
        }
    }

    private fun stopPlayback() {
        val controller = activity.controller?.controller as MediaControllerCompat? ?: return
        controller.transportControls.stop()
    }

    companion object {
        const val SNOOZE_MINUTES = 10

        /**
         * A single alarm (week day -1, request code 4095 in AlarmScheduler's scheme) that starts
         * the alarm service again after the snooze.
         */
        fun snooze(context: Context) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MINUTE, SNOOZE_MINUTES)
            val intent = Intent(context, AlarmScheduler::class.java)
            intent.action = AlarmScheduler.ACTION_ALARM_START
            intent.putExtra(AlarmScheduler.EXTRA_WEEK_DAY, -1)
            intent.putExtra(AlarmScheduler.EXTRA_CALENDAR, calendar)
            intent.putExtra(AlarmScheduler.EXTRA_CANCEL, false)
            val pending = PendingIntent.getBroadcast(
                context, 4095, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            try {
                AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pending)
            } catch (e: SecurityException) {
                // Exact alarms not allowed (API 31+): an inexact one still rings about then.
                AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pending)
            }
        }
    }
}
