/*
 * Drives the sleep timer end to end through the real settings screen. It plays item 1002, sets 30
 * minutes in the duration dialog, starts the timer, then delivers the alarm's intent and checks
 * that playback stops and the timer state is cleared. The main looper is idled after each click so
 * fragment transactions, bindings and preference writes settle before the asserts.
 */
package V7

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Button
import android.widget.ImageButton
import android.widget.NumberPicker
import androidx.preference.PreferenceManager
import com.garlano.ituner.utils.SleepTimerFinishedReceiver
import com.tordato.beldanex.R
import com.tordato.beldanex.preference.sleeptimer.SleepTimerPreference
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class SleepTimerDialogFragmentTest {

    /** A station plays; pick 30 minutes in the settings, start the timer; its alarm pauses playback and clears the timer. */
    @Test
    fun chosenTimeSchedulesAlarmWhoseReceiverStopsPlaybackAndClearsTheTimer() {
        // Lets the shadow allow exact alarms, so the timer is permitted to schedule one.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        MainScreenStarter.bindService()
        MainScreenStarter.syncCatalogue()
        // A lambda so each read sees the current playback state.
        val state = { MainScreenStarter.playbackState()?.state }
        MainScreenStarter.play(1002)
        assertTrue(idleUntil { MainScreenStarter.playing() })
        val fragment = MainScreenStarter.openSettings()
        val activity = fragment.requireActivity()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        val pref = fragment.findPreference<SleepTimerPreference>(activity.getString(R.string.pref_key_sleep_timer))!!
        // Scrolling binds the preference's row; once the looper idles, pref.binding is set.
        fragment.scrollToPreference(pref)
        idle()
        val binding = pref.binding!!

        (binding.data as Button).performClick()
        idle()
        val dialog = fragment.parentFragmentManager.findFragmentByTag("preference.dialog") as SleepTimerDialogFragment
        (dialog.binding.picker as NumberPicker).value = 30
        val shown = dialog.dialog as android.app.AlertDialog
        shown.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        assertEquals(30, prefs.getInt(activity.getString(R.string.key_sleep_timer_duration), 0))
        assertEquals(30, pref.durationMinutes)

        (binding.owner as ImageButton).performClick()
        idle()
        assertTrue(pref.timerRunning)
        val alarms = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The trigger must fall between 29 and 30 minutes after now in elapsed realtime: with now
        // at 100,000 ms the window is 1,840,000 to 1,900,000 ms.
        assertTrue(alarm.triggerAtTime in SystemClock.elapsedRealtime() + 29 * 60000L..SystemClock.elapsedRealtime() + 30 * 60000L)
        val notifications = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertNotNull(notifications.getNotification(SleepTimerFinishedReceiver.NOTIFICATION_ID))

        // The alarm fires: the receiver pauses playback through the media service and removes the
        // notification and the stored start of the timer.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(SleepTimerFinishedReceiver::class.java.name, fired.component!!.className)
        // Checked just before the broadcast, so a later pause can only come from the receiver.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        // Robolectric records alarms without firing them, so the test sends a copy of the saved
        // intent itself.
        activity.sendBroadcast(Intent(fired))
        // Either paused or stopped passes; if the wait times out, the message shows the state it
        // ended in.
        assertTrue(state().toString(), idleUntil { state() == PlaybackStateCompat.STATE_PAUSED || state() == PlaybackStateCompat.STATE_STOPPED })
        assertNull(notifications.getNotification(SleepTimerFinishedReceiver.NOTIFICATION_ID))
        // Passes only when the stop-time key holds 0; with the key absent, the -1 default would
        // fail.
        assertEquals(0L, prefs.getLong(activity.getString(R.string.key_sleep_timer_stop_time), -1L))
    }
}
