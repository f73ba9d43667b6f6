/*
 * Immutable playback-state record for a named item with a duration and end time. The type and
 * status properties both resolve to the one shared TYPE instance.
 */
package app.content

import app.format.TimeFormats
import app.kind.ContentKind
import app.model2.PlaybackState
import tier.TierBase
import tier.TierSource

data class ContentItem(
    override val position2: Long,
    override val name: String,
    override val duration: Long,
    override val endTime: Long,
    val subtitle: String,
    val logoUrl: Boolean,
    override val source: TierBase
) : PlaybackState() {

    /**
     * Convenience form: position2 starts at 0, subtitle is endTime rendered by TimeFormats.format,
     * and logoUrl is false.
     */
    constructor(name: String, duration: Long, endTime: Long, source: TierBase) : this(
        0L, name, duration, endTime,
        TimeFormats.format(endTime),
        false,
        source
    )

    override val type: ContentKind get() = TYPE
    override val status: TierSource    get() = TYPE

    companion object {
        @JvmField
        val TYPE = ContentItemType()
    }
}
