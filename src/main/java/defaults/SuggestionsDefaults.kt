package defaults

/**
 * The fixed values of the recent-content notification: its channel, its id (RecentContentActionReceiver
 * cancels the same null tag and id) and the tag of its image loads.
 */
object SuggestionsDefaults {
    const val CHANNEL_ID = "RECENT_CONTENT"
    const val CHANNEL_NAME = "Recent content"
    const val NOTIFICATION_ID = 1110
    const val IMAGE_TAG = "NOTIFICATION_SUGGESTIONS"
}
