/*
 * Holds one media entry as an immutable Entity with value equality. entityId exposes id, and
 * adapter returns one EntityInsertAdapter shared by all instances through the companion. equals
 * and hashCode both cover all fifteen fields, so equal items hash alike.
 */
package records

import app.database2.HashUtils
import model.Entity
import app.shared.AppUtils
import tables.EntityAdapter
import app.util2.MetadataDecoder

class MediaItem(
    @JvmField val id: Long,
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val imageUrl: String,
    @JvmField val streamUrl: String,
    @JvmField val description: String,
    @JvmField val genre: String,
    @JvmField val language: String,
    @JvmField val bitrate: Int,
    @JvmField val format: String,
    @JvmField val hidden: Boolean,
    @JvmField val live: Boolean,
    @JvmField val updatedAt: Long,
    @JvmField val token: String,
    @JvmField val metadata: String,
) : Entity() {

    override fun entityId(): Long = id

    override fun adapter(): EntityAdapter? = DEFAULT

    /**
     * Fields are compared in declaration order, and the first difference returns false; strings
     * are compared with equals, not by identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaItem) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (imageUrl != other.imageUrl) return false
        if (streamUrl != other.streamUrl) return false
        if (description != other.description) return false
        if (genre != other.genre) return false
        if (language != other.language) return false
        if (bitrate != other.bitrate) return false
        if (format != other.format) return false
        if (hidden != other.hidden) return false
        if (live != other.live) return false
        if (updatedAt != other.updatedAt) return false
        if (token != other.token) return false
        if (metadata != other.metadata) return false
        return true
    }

    override fun hashCode(): Int {
        var result = AppUtils.hashIntAndString(id.hashCode() * 31, title)
        result = AppUtils.hashIntAndString(result, subtitle)
        result = AppUtils.hashIntAndString(result, imageUrl)
        result = AppUtils.hashIntAndString(result, streamUrl)
        result = AppUtils.hashIntAndString(result, description)
        result = AppUtils.hashIntAndString(result, genre)
        result = AppUtils.hashIntAndString(result, language)
        // This helper takes the field first and the running hash second, the reverse order of the
        // string helper.
        result = HashUtils.combineInt(bitrate, result)
        result = AppUtils.hashIntAndString(result, format)
        // Booleans count as 1 or 0 and the sum is scaled by 31. For example, a running 10 with
        // hidden true gives (10 + 1) * 31 = 341.
        result = (result + if (hidden) 1 else 0) * 31
        result = result + if (live) 1 else 0
        result = MetadataDecoder.combineHash(result * 31, updatedAt)
        result = AppUtils.hashIntAndString(result, token)
        // The last field is added without another multiply, so metadata affects the result only
        // through its own hashCode.
        return metadata.hashCode() + result
    }

    companion object {

        @JvmField
        val DEFAULT: EntityAdapter = EntityInsertAdapter()
    }
}
