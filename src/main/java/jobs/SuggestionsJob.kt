package jobs

import android.content.BroadcastReceiver
import app.prilemex.RadioApplication
import com.tordato.beldanex.notifications.recentcontent.RecentContentAlarmReceiver
import defaults.SuggestionsDefaults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import timber.log.Timber

/**
 * The recent-content alarm's work, off the main thread: posts the suggestions notification, then
 * finishes the broadcast and ends the alarm's own scope.
 */
class SuggestionsJob(
    private val receiver: RecentContentAlarmReceiver,
    private val result: BroadcastReceiver.PendingResult,
    private val scopeHolder: CoroutineScope,
    private val continuation: Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            receiver.createSuggestionsWork().post(RadioApplication.getInstance(), SuggestionsDefaults)
        } catch (e: Exception) {
            Timber.e(e, "Could not post the recent content")
        } finally {
            result.finish()
            scopeHolder.cancel()
        }
    }
}
