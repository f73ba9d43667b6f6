/*
 * Holds the text and artwork shown for one playable item and gives it value semantics: two
 * instances are equal when media id, title, subtitle and artwork URL all match, and hashCode mixes
 * the same four fields so equal instances hash alike.
 */
package app.media.model

class DisplayPlayable(
    val mediaId: MediaId,
    val title: String,
    val subtitle: String,
    val artworkUrl: String
) {

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is DisplayPlayable) {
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

        return true
    }

    override fun hashCode(): Int {

        var result = mediaId.hashCode()

        // Each step multiplies the running hash by 31 before adding the next field, so the order
        // of fields changes the result.
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + artworkUrl.hashCode()

        return result
    }

    override fun toString(): String =
        "MediaServiceDisplayPlayable(mediaId=$mediaId, title=$title, subtitle=$subtitle, artworkUrl=$artworkUrl)"
}
