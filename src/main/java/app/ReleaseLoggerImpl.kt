package app

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * The release builds' log tree: warnings and errors go to the crash reports' log, and their
 * exceptions are recorded; lower levels are dropped.
 */
class ReleaseLoggerImpl : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(if (tag != null) "$tag: $message" else message)
        if (t != null && priority >= Log.ERROR) crashlytics.recordException(t)
    }
}
