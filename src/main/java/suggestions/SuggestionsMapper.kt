/*
 * Turns one suggested item into a notification action whose broadcast carries the item's mediaID
 * and its list position. SuggestionsWorker calls map once per item with the item's index, so
 * request codes run upward from the config's NOTIFICATION_ID.
 */
package suggestions

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.beldanex.notifications.recentcontent.RecentContentActionReceiver
import config.SourceConfig

/** One suggestion as a notification action: tapped, RecentContentActionReceiver plays the item. */
class SuggestionsMapper(private val repository: UserContentRepository, private val config: SourceConfig) {

    fun map(context: Context, item: UserSelectable, position: Int): NotificationCompat.Action {
        // An explicit intent, so only RecentContentActionReceiver gets the broadcast; the action
        // string and both extras travel with it.
        val intent = Intent(context, RecentContentActionReceiver::class.java)
            .setAction("com.tordato.recentcontent.ACTION_PLAY_ID")
            .putExtra("com.tordato.recentcontent.EXTRA_MEDIA_ID", item.mediaID)
            .putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", position)
        // One request code a position, so each action keeps its own extras.
        val pending = PendingIntent.getBroadcast(context, config.defaults.NOTIFICATION_ID + position, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Icon id 0 gives the action no icon resource; its label is the item's title resolved for
        // this context.
        return NotificationCompat.Action(0, item.getTitle(context), pending)
    }
}
