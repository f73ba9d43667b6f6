/*
 * Returns a notification builder on the channel named by the given SuggestionsDefaults, creating
 * that channel at default importance if it is missing. The builder gets the status icon, the app
 * name as title and auto-cancel, and is returned without body text or being posted.
 */
package app.player

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.garlano.itunerlib.R
import defaults.SuggestionsDefaults

/** Makes the recent-content notification's builder, creating its channel first. */
class WorkerFactory {

    fun create(context: Context, defaults: SuggestionsDefaults): NotificationCompat.Builder {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel is left untouched, so it keeps the name and importance it was first
        // created with.
        if (manager.getNotificationChannel(defaults.CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(defaults.CHANNEL_ID, defaults.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT))
        }
        return NotificationCompat.Builder(context, defaults.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_status)
            .setContentTitle(context.getString(R.string.app_name))
            .setAutoCancel(true)
    }
}
