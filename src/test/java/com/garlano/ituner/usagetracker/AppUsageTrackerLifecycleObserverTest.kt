package com.garlano.ituner.usagetracker

import androidx.lifecycle.ProcessLifecycleOwner
import app.prilemex.RadioApplication
import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUsageTrackerLifecycleObserverTest {

    /**
     * The app coming to the foreground records a session start; a return within two hours stays
     * in it, and a return after more than two hours starts the next one and stores the previous
     * session as start and end events.
     */
    @Test
    fun foregroundStartsASessionAndALongAbsenceStartsTheNext() {
        val app = RadioApplication.getInstance()
        val module = app.appUsageTrackerModule
        val events = app.daoSession.gdaoAppUsageEventDao
        // The app's observer of the process lifecycle (ProcessLifecycleOwner holds every earlier
        // test's observers too, so the app's own kind is driven here as the process would).
        val observer = AppUsageTrackerLifecycleObserver(module)
        val process = ProcessLifecycleOwner.get()
        val now = Utils.getCurrentTimeInSeconds()

        observer.onStart(process)
        assertEquals(1, module.sessionsCount)
        assertTrue(module.sessionStartedTimestamp - now in 0..60)

        observer.onStop(process)
        assertTrue(module.lastExitedAppTimestamp - now in 0..60)
        module.lastExitedAppTimestamp -= 3600
        observer.onStart(process)
        assertEquals(1, module.sessionsCount)

        observer.onStop(process)
        module.lastExitedAppTimestamp -= 3 * 3600
        observer.onStart(process)
        assertEquals(2, module.sessionsCount)
        assertEquals(
            listOf(AppUsageEvent.TYPE_SESSION_STARTUP to "1", AppUsageEvent.TYPE_SESSION_END to "1"),
            events.loadAll().map { it.event_type to it.session })

        module.sessionStartedTimestamp -= 5 * 3600
        observer.onStop(process)
        module.lastExitedAppTimestamp -= 3 * 3600
        observer.onStart(process)
        assertEquals(3, module.sessionsCount)
        assertEquals(
            listOf(AppUsageEvent.TYPE_SESSION_STARTUP to "2", AppUsageEvent.TYPE_SESSION_END to "2"),
            events.loadAll().drop(2).map { it.event_type to it.session })
    }
}
