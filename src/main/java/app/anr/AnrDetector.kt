/*
 * Reports "not responding" entries for this app's uid, using the main thread's current stack as
 * JSON, and skips a stack identical to the last one sent. Any throwable goes to ErrorGuard, and
 * once ErrorGuard lists this class the method returns at once.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import events.EventBuilder
import org.json.JSONArray
import shield.ErrorGuard
import threading.ThreadUtils
import util.RateLimiter
import java.util.concurrent.Executors

/**
 * Reports ANRs of this process together with the main thread's stack trace.
 */
object AnrDetector {
    val reportLimiter = RateLimiter(8)
    val myUid = android.os.Process.myUid()
    val scheduler = Executors.newSingleThreadScheduledExecutor()
    var lastReportedStack: String = ""

    @JvmStatic
    fun reportAnrIfNeeded(activityManager: ActivityManager) {
        if (ErrorGuard.crashingClasses.contains(AnrDetector::class.java)) return
        try {
            // processesInErrorState may be null, which skips the loop; matching is by uid, so any
            // process sharing this app's uid qualifies.
            activityManager.processesInErrorState?.forEach { process ->
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && process.uid == myUid) {
                    val thread = Looper.getMainLooper().thread
                    // The stack is read when this runs, not when the hang began.
                    val stack = thread.stackTrace

                    val stackJson = StringBuilder().apply {
                        val arr = JSONArray()
                        stack.forEach {
                            arr.put(it.toString())
                        }
                        append(arr.toString())
                    }.toString()
                    // Report each distinct stack only once
                    if (stackJson != lastReportedStack && ThreadUtils.isRelevantThread(thread)) {
                        // Only the last stack is kept, so a stack A, then B, then A again is sent
                        // all three times.
                        lastReportedStack = stackJson
                        EventBuilder.createEvent(process.shortMsg, stackJson).send()
                    }
                }
            }
        } catch (e: Throwable) {
            ErrorGuard.increment(AnrDetector::class.java, e)
        }
    }
}
