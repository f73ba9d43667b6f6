/*
 * Filters broadcasts down to one action and hands each matching intent, with the time it arrived,
 * to a ScanIntentHandler launched in the producer scope. The time is read before the coroutine
 * starts, so it marks delivery rather than the start of handling.
 */
package app.bluetooth.scan2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import model.NotificationRecord
import app.task2.ServiceHub

class ScanActionReceiver(
    private val action: String,
    private val scanConfig: ServiceHub,
    private val scope: ProducerScope<List<NotificationRecord>>,
    private val lock: Mutex,
    private val callback: suspend (Intent, Long) -> List<NotificationRecord>
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or a different action is ignored. A null intent fails the action check,
        // so the cast below never sees null.
        if (context != null && intent?.action == action) {
            val service = System.currentTimeMillis()
            val lockRef = lock
            val callbackRef = callback
            scope.launch {
                ScanIntentHandler(lockRef, scope, callbackRef, intent as Intent, service).handle()
            }
        }
    }
}
