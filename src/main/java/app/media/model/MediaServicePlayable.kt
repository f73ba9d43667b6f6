/*
 * Describes one playable item as the media service sees it: display text and artwork, plus whether
 * it can be seeked, its length in milliseconds and optional track metadata. equals compares all
 * seven fields in turn and returns false at the first mismatch. hashCode folds the same seven
 * fields in the same order, so equal instances always hash alike and can serve as set members or
 * map keys.
 */
package app.media.model

import com.garlano.ituner.media.service2.session.MusicMetadata as TrackMetadata

class MediaServicePlayable(
    val mediaId: MediaId,
    val title: String,
    val subtitle: String,
    val artworkUrl: String,
    val isSeekable: Boolean,
    val durationMs: Long,
    val metadata: TrackMetadata?
) {

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is MediaServicePlayable) {
            return false
        }

        if (mediaId != other.mediaId) {
            return false
        }

        if (title != other.title) {
            return false
        }

        if (subtitle != other.subtitle) {
            return false
        }

        if (artworkUrl != other.artworkUrl) {
            return false
        }

        if (isSeekable != other.isSeekable) {
            return false
        }

        if (durationMs != other.durationMs) {
            return false
        }

        if (metadata != other.metadata) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {

        var result = mediaId.hashCode()

        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + artworkUrl.hashCode()
        result = 31 * result + isSeekable.hashCode()
        result = 31 * result + durationMs.hashCode()
        // A null metadata adds 0, so two items that both lack metadata still hash alike.
        result = 31 * result + (metadata?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String =
        "MediaServicePlayable(mediaId=$mediaId, title=$title, subtitle=$subtitle, artworkUrl=$artworkUrl, isSeekable=$isSeekable, durationMs=$durationMs, metadata=$metadata)"
}
