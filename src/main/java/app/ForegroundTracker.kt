package app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Counts the activities created in this process and keeps the name of the one last brought to the
 * front, for crash reports and the usage tracking.
 */
class ForegroundTracker(
    val createdCount: AtomicLong,
    val lastResumed: AtomicReference<Any?>,
    val application: Application
) : (Activity, Bundle?) -> Unit, (Activity) -> Unit {

    override fun invoke(activity: Activity, savedInstanceState: Bundle?) {
        createdCount.incrementAndGet()
    }

    override fun invoke(activity: Activity) {
        lastResumed.set(activity.javaClass.name)
    }
}
