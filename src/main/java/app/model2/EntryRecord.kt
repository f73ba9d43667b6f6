/*
 * Holds a playback entry's id, name, start and end times, image URL, subtitle, tag, favorite flag
 * and source. equals compares all nine constructor properties and hashCode combines the same ones,
 * so equal records hash alike. Its tier source and descriptor both come from one shared
 * DefaultPlaybackState in the companion.
 */
package app.model2

import app.catalog.EntryDescriptor
import tier.TierBase
import tier.TierSource

class EntryRecord(
    override val id: Long,
    val name: String,
    private val startTimeValue: Long,
    val imageUrl: String?,
    val subtitle: String?,
    private val endTimeValue: Long,
    val tag: String,
    val isFavorite: Boolean,
    override val source: TierBase
) : PlaybackState() {

    /**
     * Both overrides return the same companion instance, so every record shares one
     * DefaultPlaybackState rather than deriving it from source.
     */
    override fun tierSource(): TierSource = DEFAULT_SOURCE

    override fun descriptor(): EntryDescriptor = DEFAULT_SOURCE

    override fun endTime(): Long = endTimeValue

    override fun startTime(): Long = startTimeValue

    override fun title(): String = name

    /**
     * Any single differing property, including null versus non-null imageUrl or subtitle, makes
     * two records unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryRecord) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (startTimeValue != other.startTimeValue) return false
        if (imageUrl != other.imageUrl) return false
        if (subtitle != other.subtitle) return false
        if (endTimeValue != other.endTimeValue) return false
        if (tag != other.tag) return false
        if (isFavorite != other.isFavorite) return false
        if (source != other.source) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + startTimeValue.hashCode()
        // A null image URL or subtitle contributes 0 to the hash.
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + endTimeValue.hashCode()
        result = 31 * result + tag.hashCode()
        // Each step computes 31 times the running result plus the field's hash, with Int overflow
        // wrapping. For id 1 the start is 1, and the name "a" (hash 97) makes it 31*1+97 = 128.
        result = 31 * result + (if (isFavorite) 1 else 0)
        result = 31 * result + source.hashCode()
        return result
    }

    companion object {
        val DEFAULT_SOURCE = DefaultPlaybackState()
    }
}
