/*
 * Divides app use into sessions from lifecycle callbacks: onStop stores the exit time in seconds,
 * and onStart compares it with the current time. When the gap exceeds two hours, the previous
 * session's start and end are written as usage events, the session counter advances and the
 * per-session state in the tracker module is reset. The other callbacks do nothing.
 */
package com.garlano.ituner.usagetracker

import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabaseCorruptException
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent
import java.util.Date

class AppUsageTrackerLifecycleObserver(private val trackerModule: AppUsageTrackerModule) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        val lastLeftAt = trackerModule.lastExitedAppTimestamp
        val now = Utils.getCurrentTimeInSeconds()
        // The limit is 7200 seconds. Leaving at 1000 and returning at 8300 starts a new session,
        // while returning at 8200 continues the old one. A stored 0 always passes with a real
        // clock.
        if (now - lastLeftAt > 2 * 60 * 60) {
            // Nothing is saved while the count is 0, as there is no previous session yet.
            if (trackerModule.sessionsCount > 0) {
                saveLastSession()
            }
            trackerModule.incrementSessionsCount()
            trackerModule.sessionStartedTimestamp = now
            trackerModule.lastExitedAppTimestamp = 0
            trackerModule.sessionPlayTime = 0
            trackerModule.resetRaterSuccessfulPlayCount()
            trackerModule.resetRaterStreamError()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        val now = Utils.getCurrentTimeInSeconds()
        trackerModule.lastExitedAppTimestamp = now
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }


    /**
     * Must run before incrementSessionsCount, so that the current count labels the session that
     * just ended. Seconds are multiplied by 1000 because Date takes milliseconds, and constraint
     * or corruption errors are swallowed so startup goes on.
     */
    private fun saveLastSession() {
        val session: Int = trackerModule.sessionsCount
        val timestampStarted: Long = trackerModule.sessionStartedTimestamp
        val timestampEnded: Long = trackerModule.lastExitedAppTimestamp
        try {
            AppUsageEvent.createSessionStartupEvent(MyApplication.getInstance().daoSession, "" + session, Date(timestampStarted * 1000))
            AppUsageEvent.createSessionEndEvent(MyApplication.getInstance().daoSession, "" + session, Date(timestampEnded * 1000))
        } catch (ignore: SQLiteConstraintException) {
        } catch (ignore: SQLiteDatabaseCorruptException) {
        }

    }
}
