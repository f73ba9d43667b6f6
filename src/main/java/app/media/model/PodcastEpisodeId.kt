/*
 * Identifies a podcast episode by episode and podcast number. Its key joins both, so episode 7 of
 * podcast 3 gives "PodcastEpisode:7/Podcast:3". matches needs an exact string match with that key,
 * while equality and hash use the two numbers.
 */
package app.media.model

class PodcastEpisodeId(
    val episodeId: Long,
    val podcastId: Long
) : MediaId {

    override fun matches(targetKey: String): Boolean = key == targetKey

    override val key: String
        get() = "PodcastEpisode:$episodeId/Podcast:$podcastId"

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is PodcastEpisodeId) {
            return false
        }

        if (episodeId != other.episodeId) {
            return false
        }

        if (podcastId != other.podcastId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {

        var result = episodeId.hashCode()

        result = 31 * result + podcastId.hashCode()

        return result
    }

    override fun toString(): String = "PodcastEpisodeId(episodeId=$episodeId, podcastId=$podcastId)"
}
