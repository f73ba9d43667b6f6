/*
 * Converts between typed radio or podcast-episode identifiers and prefixed session id strings.
 * Each subclass builds its string in toMediaSessionId, and fromMediaId picks the subclass by
 * prefix, returning null for null input, unknown prefixes or non-numeric ids.
 */
package com.garlano.ituner.media.service2.session.mapping

sealed class MediaServiceMediaId {
    /**
     * Compares by rebuilding this id's string, so null never matches.
     */
    fun equalsMediaId(input: String?): Boolean =
        input != null && toMediaSessionId() == input

    abstract fun toMediaSessionId(): String

    data class RadioId(
        val radioId: Long,
    ) : MediaServiceMediaId() {
        override fun toMediaSessionId(): String =
            "$MEDIA_TYPE_RADIO$radioId"
    }

    data class PodcastEpisodeId(
        val episodeId: Long,
        val podcastId: Long,
    ) : MediaServiceMediaId() {
        /**
         * Episode 12 of podcast 7 gives "PodcastEpisode:12/Podcast:7".
         */
        override fun toMediaSessionId(): String = buildString {
            append(MEDIA_TYPE_PODCAST_EPISODE)
            append(episodeId)
            append('/')
            append(MEDIA_TYPE_PODCAST)
            append(podcastId)
        }
    }

    companion object {
        private const val MEDIA_TYPE_RADIO = "Radio:"
        private const val MEDIA_TYPE_PODCAST_EPISODE = "PodcastEpisode:"
        private const val MEDIA_TYPE_PODCAST = "Podcast:"

        @JvmStatic
        fun fromMediaId(input: String?): MediaServiceMediaId? {
            input ?: return null
            return when {
                input.startsWith(MEDIA_TYPE_RADIO) -> {
                    // For example, "Radio:42" parses to RadioId(42).
                    val radioId = input.substringAfter(MEDIA_TYPE_RADIO).toLongOrNull() ?: return null
                    RadioId(radioId)
                }
                input.startsWith(MEDIA_TYPE_PODCAST_EPISODE) -> {
                    // "PodcastEpisode:12/Podcast:7" splits into "PodcastEpisode:12" and
                    // "Podcast:7", and any further parts are ignored.
                    val (episodeIdInput, podcastIdInput) = input.split('/')
                    val episodeId = episodeIdInput.substringAfter(MEDIA_TYPE_PODCAST_EPISODE).toLongOrNull() ?: return null
                    val podcastId = podcastIdInput.substringAfter(MEDIA_TYPE_PODCAST).toLongOrNull() ?: return null
                    PodcastEpisodeId(episodeId, podcastId)
                }
                else -> {
                    null
                }
            }
        }
    }
}
