/*
 * Takes the suggested items from SuggestionsSource, starts the notification from WorkerFactory's
 * builder, and adds one SuggestionsMapper action per item, keyed by the item's index.
 */
package tasks

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.player.WorkerFactory
import suggestions.SuggestionsMapper
import suggestions.SuggestionsSource

/** Posts the recent-content notification, one action a suggested item; nothing without recents. */
class SuggestionsWorker(
    private val factory: WorkerFactory,
    private val source: SuggestionsSource,
    private val mapper: SuggestionsMapper
) {

    fun post(context: Context, defaults: defaults.SuggestionsDefaults): Boolean {
        val items = source.load()
        if (items.isEmpty()) return false
        val builder = factory.create(context, defaults)
        // Titles are joined by commas: items "A" and "B" give "A, B".
        builder.setContentText(items.joinToString(", ") { it.getTitle(context) })
        items.forEachIndexed { position, item -> builder.addAction(mapper.map(context, item, position)) }
        // A null tag with the defaults' NOTIFICATION_ID, so each post replaces the last
        // notification under that id.
        NotificationManagerCompat.from(context).notify(null, defaults.NOTIFICATION_ID, builder.build())
        return true
    }
}
