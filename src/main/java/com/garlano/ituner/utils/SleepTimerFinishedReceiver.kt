package com.garlano.ituner.utils

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.util.Log
import androidx.preference.PreferenceManager
import com.garlano.itunerlib.R

/**
 * Fired by the sleep timer alarm (action ACTION_STOP_TIMER, request code 29509): pauses playback
 * through the media service's session, removes the "Stopping at" notification and clears the
 * stored stop time, which records that no sleep timer is pending.
 */
class SleepTimerFinishedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != ACTION_STOP_TIMER) return
        Log.i(TAG, "Sleep timer finished")

        val appContext = context.applicationContext
        (appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
        PreferenceManager.getDefaultSharedPreferences(appContext)
            .edit()
            .putLong(appContext.getString(R.string.key_sleep_timer_stop_time), 0L)
            .apply()

        // The receiver stays alive until the session has been reached and paused.
        val pendingResult = goAsync()
        var browser: MediaBrowserCompat? = null
        browser = MediaBrowserCompat(
            appContext,
            ComponentName(appContext, MEDIA_SERVICE_CLASS),
            object : MediaBrowserCompat.ConnectionCallback() {
                override fun onConnected() {
                    try {
                        browser?.let {
                            MediaControllerCompat(appContext, it.sessionToken).transportControls.pause()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Could not pause playback", e)
                    } finally {
                        browser?.disconnect()
                        pendingResult.finish()
                    }
                }

                override fun onConnectionFailed() {
                    Log.w(TAG, "Media service connection failed")
                    pendingResult.finish()
                }

                override fun onConnectionSuspended() {
                    pendingResult.finish()
                }
            },
            null
        )
        browser.connect()
    }

    companion object {
        private const val TAG = "SleepTimerFinished"

        const val ACTION_STOP_TIMER = "com.tordato.action.ACTION_STOP_TIMER"

        /**
         * Id of the notification that shows when the sleep timer stops playback.
         */
        @JvmField
        val NOTIFICATION_ID = 3

        private const val MEDIA_SERVICE_CLASS = "com.garlano.ituner.media.service2.MediaService2"
    }
}
