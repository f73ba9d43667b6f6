/*
 * Holds one recently played entry as an immutable Entity keyed by id, sharing one
 * RecentItemAdapter through the companion. equals and hashCode both use all seven fields, so they
 * stay consistent.
 */
package records

import app.database2.HashUtils
import model.Entity
import app.shared.AppUtils
import tables.EntityAdapter
import app.util2.MetadataDecoder

class RecentItem(
    @JvmField val id: Long,
    @JvmField val startedAt: Long,
    @JvmField val updatedAt: Long,
    @JvmField val position: Int,
    @JvmField val duration: Int,
    @JvmField val title: String,
    @JvmField val url: String,
) : Entity() {

    override fun entityId(): Long = id

    override fun adapter(): EntityAdapter? = DEFAULT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentItem) return false
        if (id != other.id) return false
        if (startedAt != other.startedAt) return false
        if (updatedAt != other.updatedAt) return false
        if (position != other.position) return false
        if (duration != other.duration) return false
        if (title != other.title) return false
        if (url != other.url) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash starts from id times 31 and folds in each remaining field in order, timestamps
        // and ints first and the strings last.
        var result = id.hashCode() * 31
        result = MetadataDecoder.combineHash(result, startedAt)
        result = MetadataDecoder.combineHash(result, updatedAt)
        result = HashUtils.combineInt(position, result)
        result = HashUtils.combineInt(duration, result)
        result = AppUtils.hashIntAndString(result, title)
        // url enters as a plain sum, so two items that differ only in url differ in hash by
        // exactly the difference of their url hashes.
        return url.hashCode() + result
    }

    companion object {

        @JvmField
        val DEFAULT: EntityAdapter = RecentItemAdapter()
    }
}
