/*
 * Handles the play action sent from the content suggestions notification. It reads a media ID and
 * an item position from the intent, cancels image loads tagged for the suggestions notification
 * and dismisses that notification. It then calls goAsync so the broadcast stays pending while a
 * PlaybackTask, given the coordinator, the pending result, the ID and the position, runs through a
 * ConnectivityCoordinator built on the application context.
 */
package com.tordato.beldanex.notifications.recentcontent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.squareup.picasso.Picasso
import androidx.core.app.NotificationManagerCompat
import app.diagnostics.ConnectivityCoordinator
import timber.log.Timber
import app.media.MediaStateMapper

/**
 * Plays a recent content item picked from the suggestions notification
 */
class RecentContentActionReceiver : BroadcastReceiver() {
    /**
     * Returns early on a null context or intent; any action other than the play action is ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return

        when (intent.action) {
            "com.tordato.recentcontent.ACTION_PLAY_ID" -> {
                // parse the media ID from the intent
                val mediaId = MediaStateMapper.toMediaId(intent.getStringExtra("com.tordato.recentcontent.EXTRA_MEDIA_ID"))
                // An absent or unparseable ID returns before goAsync, so no pending result is
                // created and the notification stays visible.
                if (mediaId == null) {
                    Timber.d("Media ID is missing or invalid, cannot play recent content")
                    return
                }

                Picasso.get().cancelTag("NOTIFICATION_SUGGESTIONS")

                // dismiss the notification
                with(NotificationManagerCompat.from(context)) {
                    cancel(null, 1110)
                }

                // get asynchronous result
                val result = goAsync()

                // get position
                val position = intent.getIntExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 0)

                // play the selected item through the connectivity coordinator
                with(ConnectivityCoordinator(context.applicationContext)) {
                    // The listener is set before connect2 so it is in place when the connection is
                    // made; position is 0 when the intent lacks the extra.
                    scheduler = PlaybackTask(this, result, mediaId, position)
                    connect2()
                }
            }
        }
    }
}
