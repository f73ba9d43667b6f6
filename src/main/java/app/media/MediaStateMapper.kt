package app.media

import android.support.v4.media.MediaMetadataCompat
import app.media.model.MediaId
import app.media.model.MediaServicePlayable
import app.media.model.PodcastEpisodeId
import app.media.model.RadioId
import com.garlano.ituner.media.service2.session.MediaMetadataUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import kotlinx.coroutines.delay

/**
 * Reads the media session's metadata into the app's media ids and playables, and holds the
 * app-wide values set at start (app id and key, location cache, links) that screens read.
 */
object MediaStateMapper {

    @JvmField var appId: String? = null
    @JvmField var appKey: String? = null
    @JvmField var initializer: Any? = null

    /** The domain sent with the API key request. */
    @JvmField var defaultKey: String? = null
    @JvmField var STORE_URL: String? = null
    /** The address of the geolocation lookup; ApiConfig.configure sets it beside the radio API. */
    @JvmField var URL: String? = null
    /** The store link added to shared texts. */
    @JvmField var link: String? = null
    @JvmField var region: String? = null
    @JvmField var sessionId: String? = null

    /** True while a location lookup runs; the cached result is kept in locationConfig. */
    @JvmField @Volatile var locationUpdating: Boolean = false
    @JvmField @Volatile var locationConfig: Any? = null
    @JvmField @Volatile var loading: Boolean = false
    @JvmField @Volatile var cachedInfo: Any? = null

    /** The media id of the item in the session metadata, or null when there is none. */
    @JvmStatic
    fun toMediaId(metadata: MediaMetadataCompat?): MediaId? =
        toMediaId(metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))

    /** Parses a session media id such as "Radio:7" or "PodcastEpisode:5/Podcast:9". */
    @JvmStatic
    fun toMediaId(mediaId: String?): MediaId? =
        when (val id = MediaServiceMediaId.fromMediaId(mediaId)) {
            is MediaServiceMediaId.RadioId -> RadioId(id.radioId)
            is MediaServiceMediaId.PodcastEpisodeId -> PodcastEpisodeId(id.episodeId, id.podcastId)
            null -> null
        }

    @JvmStatic
    fun mediaIdOf(metadata: MediaMetadataCompat?): MediaId? = toMediaId(metadata)

    @JvmStatic
    fun map(metadata: MediaMetadataCompat?): MediaId? = toMediaId(metadata)

    /** The playable the session metadata describes, or null without a media id. */
    @JvmStatic
    fun mediaServicePlayableOf(metadata: MediaMetadataCompat?): MediaServicePlayable? {
        val playable = MediaMetadataUtils.fromMetadataToPlayable(metadata) ?: return null
        val mediaId = toMediaId(playable.mediaId.toMediaSessionId()) ?: return null
        return MediaServicePlayable(
            mediaId,
            playable.title ?: "",
            playable.subtitle ?: "",
            playable.artworkUrl ?: "",
            playable.isSeekable,
            playable.durationMs,
            playable.metadata
        )
    }

    @JvmStatic
    fun toPlayable(metadata: MediaMetadataCompat?): MediaServicePlayable? = mediaServicePlayableOf(metadata)

    @JvmStatic
    fun toPixels(value: Float): Int = Math.round(value)

    @JvmStatic
    fun roundToInt(value: Float): Int = Math.round(value)

    @JvmStatic
    fun isUsable(value: Any?): Boolean = value != null

    /**
     * Suspends until the consent manager (app.consent2.ConsentManager) has finished its request:
     * its state field goes 1 (not started), 2 (requesting), then 3 or 4 (finished). The manager
     * is read through its public field so that this object does not depend on the consent
     * package.
     */
    @JvmStatic
    suspend fun awaitInitialized(consent: Any) {
        val state = consent.javaClass.getField("state")
        while (state.getInt(consent) < 3) {
            delay(100L)
        }
    }
}
