package app.location2

import android.content.Context
import androidx.work.WorkManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Retries getting the [WorkManager] instance into [holder] until it is available or the scope is no longer active. */
suspend fun pollProvider(holder: Ref.ObjectRef<WorkManager?>, context: Context, timeoutMillis: Long, coroutineScope: CoroutineScope) {
    while (coroutineScope.isActive) {
        // IllegalStateException from getInstance is treated as not ready yet and stored as null,
        // so the loop retries.
        holder.element = try {
            WorkManager.getInstance(context)
        } catch (e: IllegalStateException) {
            null
        }

        if (holder.element != null) {
            break
        }
        // delay is cancellable. If the scope is cancelled while waiting, the loop ends and holder
        // may still be null.
        delay(timeoutMillis)
    }
}
