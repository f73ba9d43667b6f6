package notifications

import android.app.NotificationManager
import android.content.Context

/**
 * Access to the system notification manager from any context.
 */
class NotificationHelper(context: Context) {

    @JvmField
    val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
